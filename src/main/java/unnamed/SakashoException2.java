/*
 * A checked exception that stores a detail string beside its message in a package-visible field.
 */
package unnamed;

/**
 * Sakashoに対するリクエストの過程で発生した例外を保持、伝播するクラスです。
 */
public final class SakashoException2 extends Exception
{
    String detail;

    public SakashoException2(String message, String detail)
    {
        super(message);
        this.detail = detail;
    }
}
