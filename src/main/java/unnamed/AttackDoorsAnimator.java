/*
 * Drives the attack-doors animation frame by frame. Each run copies the Scroller's current
 * position into the view's offsets and reposts itself every 12 ms until the Scroller finishes. It
 * then stops the animation and tells the listener whether the doors ended closed or open.
 */
package unnamed;

import android.widget.Scroller;

import jp.talveren.rpgplus.game.ui.widget.AttackDoorsView;

public class AttackDoorsAnimator implements Runnable
{
	private final AttackDoorsView view;
	
	public AttackDoorsAnimator(AttackDoorsView view)
	{
		this.view = view;
	}

	@Override
	public void run() 
	{
		Scroller s = AttackDoorsView.getScroller(this.view);
		
		if (!s.isFinished())
		{
			s.computeScrollOffset();
			
			AttackDoorsView.setOffsetX(this.view, s.getCurrX());
			AttackDoorsView.setOffsetY(this.view, s.getCurrY());
			
			this.view.postDelayed(this, 12);
			
			this.view.invalidate();
		}
		else
		{
			AttackDoorsView.stopAnimation(this.view);
			
			if (this.view.listener != null)
			{
				// An x offset equal to the view width counts as closed and zero counts as open;
				// any other end position notifies nobody.
				if (AttackDoorsView.getOffsetX(this.view) == AttackDoorsView.getViewWidth(this.view))
				{
					this.view.listener.onAttackDoorsClosingAnimationFinished(this.view);
				}
				else if (AttackDoorsView.getOffsetX(this.view) == 0)
				{
					this.view.listener.onAttackDoorsOpeningAnimationFinished(this.view);
					AttackDoorsView.setCenterVisible(this.view, false);
					this.view.invalidate();
				}
			}
		}		
	}
}
