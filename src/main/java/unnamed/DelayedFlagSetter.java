/*
 * Runnable that captures a flag owner and a boolean, then passes both to FlagOwner.setFlag when
 * run.
 */
package unnamed;

public class DelayedFlagSetter implements Runnable
{
    public DelayedFlagSetter(FlagOwner search, boolean b)
    {
        this.target = search;
        this.flag = b;
    }

    public final FlagOwner target;
    public final boolean flag;

    @Override
    public void run()
    {
        FlagOwner.setFlag(target, flag);
    }
}
