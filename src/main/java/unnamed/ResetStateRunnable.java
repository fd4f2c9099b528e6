/*
 * Runnable that sets the owner's this$0 state to 0, clears its pending value, then dispatches
 * Signal.RESET for that owner.
 */
package unnamed;

public final class ResetStateRunnable implements Runnable
{
    public final StateHolder.Worker owner;
    
    public ResetStateRunnable( StateHolder.Worker owner )
    {
        this.owner = owner;
    }
    
    @Override
    public final void run( )
    {
        owner.this$0.state = 0;
        owner.this$0.pending = null;
        ( (StateHolder.Worker) null ).dispatch( owner, Signal.RESET );
    }
}
