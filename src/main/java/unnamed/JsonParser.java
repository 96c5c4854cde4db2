/*
 * Validates JSON held as bytes by recursive descent and reports each object member's key range,
 * value range and object depth to a listener without building any values. Every parse routine
 * saves the cursor i and restores it on failure, so alternatives can be tried in turn. parse
 * resets i and depth, so one parser can run several passes over the same input. Reading past the
 * end yields byte 0, which the loops treat as end of input.
 */
package unnamed;

public final class JsonParser {
	private final byte[] input;
	/**
	 * i is the shared cursor for all routines, and depth counts enclosing objects only, not
	 * arrays.
	 */
	int i;
	int depth;

	public JsonParser(byte[] input) {
		this.input = input;
	}

	/**
	 * Out-of-range offsets return 0 instead of throwing, which lets the routines look ahead
	 * without bounds checks.
	 */
	private byte byteAt(int offset) {
		return (0 <= offset && offset < input.length) ? input[offset] : 0;
	}
  private void skipWhitespaces() {
		while (true) {
			byte c = byteAt(i);
			if (c == 0 || !(c == ' ' || c == '\t' || c == '\r' || c == '\n')) return;
			++i;
		}
	}
  private static boolean isDigit(byte c) {
		return '0' <= c && c <= '9';
	}
	public interface JsonMemberListener {
		void onMember(byte[] input, int keyBegin, int keyEnd, int valueBegin, int valueEnd, int depth);
	}

	/**
	 * Whitespace is skipped on both sides of the character. On a mismatch the cursor returns to
	 * where it was, before the leading skip.
	 */
	private boolean expectChar(JsonMemberListener listener, char c) {
		final int oldPos = i;
		skipWhitespaces();
		if (byteAt(i++) == c) {
			skipWhitespaces();
			return true;
		}
		i = oldPos;
		return false;
	}
  private boolean parseValue(JsonMemberListener listener) {
		final int oldPos = i;
		boolean parsed = false;

		// Literals are matched byte by byte; for example, "fals" fails and the cursor is restored
		// for the next alternative.
		if (byteAt(i++) == 'f') {
			parsed = byteAt(i++) == 'a' && byteAt(i++) == 'l' && byteAt(i++) == 's' && byteAt(i++) == 'e';
		}
		if (!parsed) i = oldPos; else return true;

		parsed = false;
		if (byteAt(i++) == 'n') {
			parsed = byteAt(i++) == 'u' && byteAt(i++) == 'l' && byteAt(i++) == 'l';
		}
		if (!parsed) i = oldPos; else return true;

		parsed = false;
		if (byteAt(i++) == 't') {
			parsed = byteAt(i++) == 'r' && byteAt(i++) == 'u' && byteAt(i++) == 'e';
		}
		if (!parsed) i = oldPos; else return true;

		parsed = false;
		while (true) {
			if (!expectChar(listener, '{')) break;
			// depth is raised before the members are parsed, so members of the top-level object
			// are reported with depth 1.
			++depth;

			// an empty object is allowed; a comma must be followed by another member
			if (parseMember(listener)) {
				boolean memberMissing = false;
				while (expectChar(listener, ',')) {
					if (!parseMember(listener)) {
						memberMissing = true;
						break;
					}
				}
				if (memberMissing) break;
			}

			if (!expectChar(listener, '}')) break;
			--depth;

			parsed = true;
			break;
		}
		if (!parsed) i = oldPos; else return true;

		parsed = false;
		while (true) {
			if (!expectChar(listener, '[')) break;
			// an empty array is allowed; a comma must be followed by another value
			if (parseValue(listener)) {
				boolean valueMissing = false;
				while (expectChar(listener, ',')) {
					if (!parseValue(listener)) {
						valueMissing = true;
						break;
					}
				}
				if (valueMissing) break;
			}
			if (!expectChar(listener, ']')) break;
			parsed = true;
			break;
		}
		if (!parsed) i = oldPos; else return true;

		// Number grammar: optional minus, zero or a nonzero-led run of digits, optional fraction,
		// then an optional exponent with an optional sign.
		parsed = false;
		// For example, "-0.5e+3" is consumed entirely. For "01", only the "0" is consumed, which
		// leaves "1" for the caller to reject.
		while (true) {
			if (byteAt(i) == '-') ++i;
			byte c = byteAt(i++);
			if (c != '0') {
				if (!('1' <= c && c <= '9')) break;
				while (isDigit(byteAt(i))) ++i;
			}
			if (byteAt(i) == '.') {
				// A decimal point must be followed by at least one digit, so "1." fails and
				// restores the cursor.
				if (!isDigit(byteAt(++i))) break;
				while (isDigit(byteAt(i))) ++i;
			}
			c = byteAt(i);
			if (c == 'e' || c == 'E') {
				++i;
				c = byteAt(i);
				if (c == '-' || c == '+') ++i;
				if (!isDigit(byteAt(i++))) break;
				while (isDigit(byteAt(i))) ++i;
			}
			parsed = true;
			break;
		}
		if (!parsed) i = oldPos; else return true;

		if (parseString(listener)) return true;

		i = oldPos;
		return false;
	}
  private boolean parseMember(JsonMemberListener listener) {
  	final int oldPos = i;
		while (true) {
			if (!parseString(listener)) break;
			// keyEnd is just past the closing quote, and the key range starts at oldPos, the
			// opening quote, so reported keys include both quotes.
			final int keyEnd = i;

			if (!expectChar(listener, ':')) break;

			// valueBegin points at the value's first byte, because expectChar already skipped
			// whitespace after the colon.
			final int valueBegin = i;
			if (!parseValue(listener)) break;
			final int valueEnd = i;
			// The listener fires only after the value is complete, so nested members are reported
			// before the member that contains them.
			if (listener != null)
				listener.onMember(input, oldPos, keyEnd, valueBegin, valueEnd, depth);
			return true;
		}
		i = oldPos;
		return false;
	}
  private boolean parseString(JsonMemberListener listener) {
  	final int oldPos = i;

		if (byteAt(i++) != '"') {
			i = oldPos;
			return false;
		}

		// consume plain characters and escape sequences up to the closing quote
		while (true) {
			final int charPos = i;
			byte c = byteAt(charPos);
			if (c != '\0' && c != '"' && c != '\\') {
				++i;
				continue;
			}
			if (c != '\\') {
				i = charPos;
				break;
			}
			// A backslash consumes the next byte whatever it is, so \" does not end the string. A
			// backslash at the end of input fails the string.
			i = charPos + 2;
			if (byteAt(charPos + 1) == 0) {
				i = charPos;
				break;
			}
		}

		if (byteAt(i++) != '"') {
			i = oldPos;
			return false;
		}
		return true;
	}

  public boolean parse(JsonMemberListener listener) {
  	i = depth = 0;

  	skipWhitespaces();
  	if (!parseValue(listener)) return false;
  	skipWhitespaces();

  	// Success requires that the whole input, apart from trailing whitespace, was consumed.
  	return byteAt(i) == 0;
	}
}
