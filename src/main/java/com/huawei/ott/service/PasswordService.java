/*
 * Builds a localized sentence that describes the password rules, and checks passwords against a
 * fixed character set. getPwdComplexity reads session configuration "2" and falls back to the
 * terminal parameters. It then appends a lead-in, an optional "contains" phrase, a comma-separated
 * list of required items and an optional no-space clause, closing with a stop. Every text piece,
 * including punctuation and spaces, comes from string resources through StringResolver, so word
 * order and separators follow the current locale's resources.
 */
package com.huawei.ott.service;

import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.session.SessionCustomizeConfig;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.tmobiletv.vinson.R;

/**
 * Change password feature. Composes the prompt describing the password
 * composition requirements.
 * 
 */
public class PasswordService {

	private static String TAG = "PasswordService";

	private static String getComma() {
		int comma = R.string.comma;
		return StringResolver
				.getInstance().getString(OTTSDK.getApplicationContext().getResources(), comma);
	}

	/**
	 * Returns null when there is no session or no configuration "2"; getPwdComplexity then tries
	 * the terminal parameters.
	 */
	private static Configuration getConfiguration() {
		// get password strength configuration
		Configuration configuration = null;
		SessionCustomizeConfig sessionCustomizeConfig = SessionService
				.getInstance().getSession();
		if (sessionCustomizeConfig != null) {
			configuration = sessionCustomizeConfig
					.getConfiguration("2");
		}
		return configuration;
	}

	/**
	 * get the prompt of password complexity.
	 * 
	 * @return String
	 */
	public static String getPwdComplexity() {
		Resources resources = OTTSDK.getApplicationContext().getResources();
		StringBuilder builder = new StringBuilder();

		int password_requirement_contain = R.string.password_requirement_contain;

		builder.append(StringResolver.getInstance().getString(resources,
				password_requirement_contain));
		builder.append(getStop());
		builder.append(getSpace());

		// Query system configuration
		Configuration configuration = getConfiguration();

		if (configuration == null) {
			configuration = SessionService.getInstance().getSession()
					.getTerminalParam();
		}

		// With no configuration from either source, the result is just the lead-in followed by a
		// stop and a space.
		if (configuration != null) {
			String minLength = configuration.getUserPasswordMinLength();
			String upperCase = configuration.getUserPasswordUpperCaseLetters();
			String lowerCase = configuration.getUserPasswordLowerCaseLetters();
			String digest = configuration.getUserPasswordNumbers();
			String specialLetter = configuration.getUserPasswordOthersLetters();
			String notSpace = configuration.getUserPasswordSupportSpace();

			DebugLog.info(TAG, "minLength = " + minLength + ","
					+ "specialLetter=" + specialLetter);
			boolean isAppendStop = false;
			// The "contains" phrase, and the stop added before the no-space clause, are used only
			// when at least one list item follows. A minLength counts whenever it is non-null,
			// even if empty.
			if (minLength != null || isMustContain(upperCase)
					|| isMustContain(lowerCase) || isMustContain(digest)
					|| !TextUtils.isEmpty(specialLetter)) {
				isAppendStop = true;

				int password_contain = R.string.password_contain;

				builder.append(StringResolver.getInstance().getString(resources,
						password_contain));

			}

			// Marks where the list begins, so a comma goes only before the second and later items.
			// Example: upper case and digits only gives space+upper, then comma+space+digit.
			int listStart = builder.length();

			if (minLength != null) {
				DebugLog.info(TAG, "minLength=" + minLength);
				int password_least_characters = R.string.password_least_characters;
				String least_characters = StringResolver
						.getInstance()
						.getString(OTTSDK.getApplicationContext().getResources(),
								password_least_characters, minLength);
				builder.append(getSpace() + least_characters);
			}

			if (isMustContain(upperCase)) {
				int password_upper_letter = R.string.password_upper_letter;
				String upper_letter = StringResolver.getInstance().getString(resources,
						password_upper_letter);
				builder.append((builder.length() > listStart ? getComma() : "") + getSpace() + upper_letter);
			}

			if (isMustContain(lowerCase)) {
				int password_lower_letter = R.string.password_lower_letter;
				String lower_letter = StringResolver.getInstance().getString(resources,
						password_lower_letter);
				builder.append((builder.length() > listStart ? getComma() : "") + getSpace() + lower_letter);
			}

			if (isMustContain(digest)) {
				int password_dight = R.string.password_dight;
				String dight = StringResolver.getInstance()
						.getString(resources, password_dight);
				builder.append((builder.length() > listStart ? getComma() : "") + getSpace() + dight);
			}

			if (!TextUtils.isEmpty(specialLetter)) {
				DebugLog.info(TAG, "specialLetter == " + specialLetter);
				int password_special_characters = R.string.password_special_characters;
				String special_characters = StringResolver
						.getInstance()
						.getString(OTTSDK.getApplicationContext().getResources(),
								password_special_characters, specialLetter);
				builder.append((builder.length() > listStart ? getComma() : "") + getSpace() + special_characters);
			}

			// The no-space clause is added only when space support is exactly "0". If a list came
			// before it, a stop and a space close that list first; otherwise the clause follows
			// the lead-in directly.
			if (isNotContainSpace(notSpace)) {
				if (isAppendStop) {
					builder.append(getStop() + getSpace());
				}

				int password_not_contains_space = R.string.password_not_contains_space;

				String not_contains_space = StringResolver.getInstance().getString(resources,
						password_not_contains_space);
				builder.append(not_contains_space);
			}

			// The final stop closes whichever clause came last.
			builder.append(getStop());
		}
		return builder.toString();
	}

	private static String getSpace() {
		return StringResolver
				.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
						R.string.space);
	}

	private static String getStop() {
		return StringResolver
				.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
						R.string.stop);
	}

	/**
	 * Checks whether the string consists only of allowed password characters.
	 * 
	 * @return boolean
	 */
	public static boolean includeCharacter(String password) {

		// Builds a pattern anchored at both ends that accepts one or more characters from a single
		// class: letters, digits, the listed punctuation and whitespace. Any other character, or
		// an empty string, makes find() return false.
		StringBuilder builder = new StringBuilder();
		builder.append("^[a-zA-Z0-9");
		builder.append("\\d");
		builder.append("\\@\\#\\?\\*\\$\\%\\^\\&\\~\\!\\_\\.\\,\\+\\=\\`\\-\\<\\>\\[\\]\\{\\}\\(\\)");
		builder.append("\\/\\\\\\|\\:\\;\\'\\\"\\s?]+$");
		Pattern pattern = Pattern.compile(builder.toString());
		Matcher matcher = pattern.matcher(password);
		return matcher.find();

	}

	/**
	 * True only for the exact value "1"; null, empty or any other value means the item is not
	 * required.
	 */
	public static boolean isMustContain(String password_upper_letter) {
		return !TextUtils.isEmpty(password_upper_letter)
				&& "1".equals(password_upper_letter);
	}

	/**
	 * True only for the exact value "0", which getPwdComplexity reads as "spaces not allowed".
	 */
	public static boolean isNotContainSpace(String password_upper_letter) {
		return !TextUtils.isEmpty(password_upper_letter)
				&& "0".equals(password_upper_letter);
	}

}
