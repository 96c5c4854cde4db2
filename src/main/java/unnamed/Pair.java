/*
 * An immutable-looking but mutable pair whose equals and hashCode treat null members as ordinary
 * values. For example, ("a",null) hashes to 97+2=99, (null,"a") to 98, and ("a","b") to
 * 97*17+98=1747.
 */
package unnamed;

public final class Pair<A, B>
{
    public A first;
    public B second;

    public Pair(A f, B s)
    {
        first = f;
        second = s;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o instanceof Pair<?, ?>)
        {
            return objectsEqual(first, ((Pair<?, ?>) o).first) &&
                   objectsEqual(second, ((Pair<?, ?>) o).second);
        }
        return false;
    }

    private static boolean objectsEqual(Object a, Object b)
    {
        // Two nulls compare equal, and a null never equals a non-null value.
        return (a == null && b == null) || (a != null && a.equals(b));
    }

    @Override
    public final int hashCode()
    {
        if (first == null)
        {
            return (second == null) ? 0 : second.hashCode() + 1;
        }
        else if (second == null)
        {
            return first.hashCode() + 2;
        }
        else
        {
            return first.hashCode() * 17 + second.hashCode();
        }
    }

    @Override
    public final String toString()
    {
        return "Pair[" + first + "," + second + "]";
    }
}
