/*
 * Pairs an integer id with a name, printed by toString as "id:name"; the ErrorCode constructors
 * fill the pair from the error's code and message.
 */
package unnamed;

/**
 * ID と名前の組を保持する
 */
public final class KeyValuePair
{
	public int id;
	public String name;

	public KeyValuePair(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	@Override
	public final String toString()
	{
		return (Integer.toString(this.id) +
				":" +
				this.name);
	}

	public KeyValuePair(ErrorCode error)
	{
		this.id = error.code;
		this.name = error.message;
	}

	public KeyValuePair(ErrorCode error, byte tag)
	{
		this.id = error.code;
		this.name = error.message;
	}
}
