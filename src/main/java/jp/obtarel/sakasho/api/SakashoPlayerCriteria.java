package jp.obtarel.sakasho.api;

/**
 * プレイヤー検索に与える条件のビルダー。
 */
public class SakashoPlayerCriteria {

	/**
	 * 完全一致条件を作って返す。
	 *
	 * @param key
	 *            属性項目キー。
	 * @param equalTo
	 *            一致を調べる値、NULL 許容。
	 * @return この構造のインスタンスを返す。
	 */
	public static SakashoPlayerCriteria newCriteriaEqualTo(String key,
			String equalTo) {
		// Only key and equalTo are set; the other fields keep their defaults, which are null for
		// the range fields and false for the flags.
		return new SakashoPlayerCriteria().setKey(key).setEqualTo(equalTo);
	}

	/**
	 * 整数値範囲指定条件を作って返す。
	 *
	 * @param key
	 *            属性項目キー。
	 * @param from
	 *            整数値範囲、NULL 許容。
	 * @param to
	 *            整数値範囲、NULL 許容。
	 * @return この構造のインスタンスを返す。
	 */
	public static SakashoPlayerCriteria newCriteriaFromTo(String key,
			Integer from, Integer to) {
		// Either bound may be null, which leaves that side of the range unset.
		return new SakashoPlayerCriteria().setKey(key).setNumberFrom(from)
				.setNumberTo(to);
	}

	/**
	 * 完全一致条件を作って返す。
	 *
	 * @param key
	 *            属性項目キー。
	 * @param equalTo
	 *            一致を調べる値。
	 * @return この構造のインスタンスを返す。
	 */
	public static SakashoPlayerCriteria newCriteriaEqualTo(String key, int equalTo) {
		// The int is turned into its decimal string, so 42 is stored as "42" and matches the same
		// way as the String overload.
		return new SakashoPlayerCriteria().setKey(key).setEqualTo(
				String.valueOf(equalTo));
	}

	/**
	 * 文字列前方一致条件を作って返す。
	 *
	 * @param key
	 *            属性項目キー。
	 * @param stringStartsWith
	 *            一致を調べる値、NULL 許容。
	 * @return この構造のインスタンスを返す。
	 */
	public static SakashoPlayerCriteria newCriteriaStartsWith(String key,
			String stringStartsWith) {
		// The criteria built here sets only key and the prefix.
		return new SakashoPlayerCriteria().setKey(key).setStringStartsWith(
				stringStartsWith);
	}

	public String equalTo;

	/**
	 * A primitive, so false when unset: banned accounts are included unless this is set.
	 */
	public boolean excludeAccountBan;

	public String key;

	/**
	 * Boxed so that null can mean no lower bound.
	 */
	public Integer numberFrom;

	public Integer numberTo;

	/**
	 * False when unset, so results are not limited to friends by default.
	 */
	public boolean onlyFriends;

	public String stringStartsWith;

	/**
	 * 一致を調べる値を返す。
	 *
	 * @return 一致を調べる値、NULL 許容。
	 */
	public String getEqualTo() {
		return equalTo;
	}

	/**
	 * アカウントバンとなっているユーザを除外するか否かを返す。
	 *
	 * @return アカウントバン対象ユーザを検索結果から除外するなら TRUE。
	 */
	public boolean getExcludeAccountBan() {
		return excludeAccountBan;
	}

	/**
	 * 属性項目キーを返す。
	 *
	 * @return 属性項目キー。
	 */
	public String getKey() {
		return key;
	}

	/**
	 * 整数値範囲指定条件の開始値を返す。
	 *
	 * @return 整数値範囲、NULL 許容。
	 */
	public Integer getNumberFrom() {
		return numberFrom;
	}

	/**
	 * 整数値範囲指定条件の終了値を返す。
	 *
	 * @return 整数値範囲、NULL 許容。
	 */
	public Integer getNumberTo() {
		return numberTo;
	}

	/**
	 * 結果をフレンドに絞るか否かを返す。
	 *
	 * @return 結果をフレンドに絞るなら TRUE。
	 */
	public boolean getOnlyFriends() {
		return onlyFriends;
	}

	/**
	 * 文字列前方一致条件を調べる値を返す。
	 *
	 * @return 一致を調べる値、NULL 許容。
	 */
	public String getStringStartsWith() {
		return stringStartsWith;
	}

	/**
	 * 完全一致条件を設定する。
	 *
	 * @param equalTo
	 *            一致を調べる値、NULL 許容。
	 * @return 「このインスタンス(this)」を返す。
	 */
	public SakashoPlayerCriteria setEqualTo(String equalTo) {
		this.equalTo = equalTo;
		return this;
	}

	/**
	 * アカウントバンとなっているユーザを除外するか否かを設定する。
	 *
	 * @param excludeAccountBan
	 *            アカウントバンとなっているユーザを除外するなら TRUE。
	 * @return 「このインスタンス(this)」を返す。
	 */
	public SakashoPlayerCriteria setExcludeAccountBan(boolean excludeAccountBan) {
		this.excludeAccountBan = excludeAccountBan;
		return this;
	}

	/**
	 * 属性項目キーを設定する。
	 *
	 * @param key
	 *            属性項目キー。
	 * @return 「このインスタンス(this)」を返す。
	 */
	public SakashoPlayerCriteria setKey(String key) {
		this.key = key;
		return this;
	}

	/**
	 * 整数値範囲指定条件の開始値を設定する。
	 *
	 * @param numberFrom
	 *            整数値範囲、NULL 許容。
	 * @return 「このインスタンス(this)」を返す。
	 */
	public SakashoPlayerCriteria setNumberFrom(Integer numberFrom) {
		this.numberFrom = numberFrom;
		return this;
	}

	/**
	 * 整数値範囲指定条件の終了値を設定する。
	 *
	 * @param numberTo
	 *            整数値範囲、NULL 許容。
	 * @return 「このインスタンス(this)」を返す。
	 */
	public SakashoPlayerCriteria setNumberTo(Integer numberTo) {
		this.numberTo = numberTo;
		return this;
	}

	/**
	 * 結果をフレンドに絞るか否かを設定する。
	 *
	 * @param onlyFriends
	 *            結果をフレンドに絞るなら TRUE。
	 * @return 「このインスタンス(this)」を返す。
	 */
	public SakashoPlayerCriteria setOnlyFriends(boolean onlyFriends) {
		this.onlyFriends = onlyFriends;
		return this;
	}

	/**
	 * 文字列前方一致条件を設定する。
	 *
	 * @param stringStartsWith
	 *            一致を調べる値、NULL 許容。
	 * @return 「このインスタンス(this)」を返す。
	 */
	public SakashoPlayerCriteria setStringStartsWith(String stringStartsWith) {
		this.stringStartsWith = stringStartsWith;
		return this;
	}

}
