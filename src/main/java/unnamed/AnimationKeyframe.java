/*
 * Holds one animation keyframe: a label plus position, scale, rotation and opacity, each parsed
 * from text when the keyframe is built.
 */
package unnamed;

public class AnimationKeyframe {
	public float positionX, positionY, scaleX, scaleY, rotation, opacity;
	public String label;
			
	public AnimationKeyframe(String label, String positionX, String positionY, String scaleX, String scaleY, String rotation, String opacity) {
		this.label = label;
		// Float.parseFloat throws on null or non-numeric text, so one bad field aborts the whole
		// construction.
		this.positionX = Float.parseFloat(positionX);
		this.positionY = Float.parseFloat(positionY);
		this.scaleX = Float.parseFloat(scaleX);
		this.scaleY = Float.parseFloat(scaleY);
		this.rotation = Float.parseFloat(rotation);
		this.opacity = Float.parseFloat(opacity);		
	}
}
