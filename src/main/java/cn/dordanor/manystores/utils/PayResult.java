/*
 * Splits the payment result string on its "};" separators and keeps the values of the resultStatus
 * and result parts, dropping memo and any other part. A null input leaves both values as empty
 * strings.
 */
package cn.dordanor.manystores.utils;

/**
 * The Alipay result string "resultStatus={..};memo={..};result={..}" split into its parts.
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// Parts end with "};", the last one with "}".
		for (String part : rawResult.split("\\};")) {
			// The resultStatus test must not be folded into the result test: "resultStatus={" does
			// not start with "result={", so each prefix matches only its own part.
			if (part.startsWith("resultStatus={")) {
				resultStatus = strip(part, "resultStatus={");
			} else if (part.startsWith("result={")) {
				result = strip(part, "result={");
			}
		}
	}

	/**
	 * Cuts the prefix, then the closing brace, which only the last part still has after the split;
	 * e.g. "result={ab}" gives "ab" and "resultStatus={7" gives "7".
	 */
	private String strip(String part, String prefix) {
		String value = part.substring(prefix.length());
		if (value.endsWith("}")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
