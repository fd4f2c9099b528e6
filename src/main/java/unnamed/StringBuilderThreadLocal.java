/*
 * Gives each thread its own StringBuilder, first created holding the prefix "Picasso-".
 */
package unnamed;

public final class StringBuilderThreadLocal
    extends ThreadLocal
{

    @Override
    public Object initialValue()
    {
        return new StringBuilder("Picasso-");
    }

}
