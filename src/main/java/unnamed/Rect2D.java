/*
 * Rectangle mesh: setBounds stores x, y, width and height and writes four x,y corners in the order
 * (x, y+h), (x, y), (x+w, y+h), (x+w, y) before handing them to setValues.
 */
package unnamed;

public class Rect2D extends GlMesh {

    public float[] vertices = new float[8];
    public float x=0.0f,y=0.0f,width=0.0f,height=0.0f;

    public Rect2D(){
        super(5,4);
    }

    public void setBounds(float x,float y,float width,float height){
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        this.vertices[0] = x;
        this.vertices[1] = y + height;

        this.vertices[2] = x;
        this.vertices[3] = y;

        this.vertices[4] = x + width;
        this.vertices[5] = y + height;

        this.vertices[6] = x + width;
        this.vertices[7] = y;

        this.setValues(this.vertices);
    }

    public Rect2D(float x,float y,float width,float height){
        super(5,4);
        setBounds(x, y, width, height);
    }
}
