/*
 * Holds one resolved error: its code, display message and action, plus fields for the interface.
 * Every setter returns the same object, so a setter can be chained onto the constructor, as
 * MessageParse does with setAction.
 */
package com.huawei.ott.sdk.errorcode;

public class ErrorMessage {
	private String action;
	private String code;
	private String interfaceName;
	private String interfaceReturnCode;
	private String message;
	private String rawMessage;

	/**
	 * Every field stays null until its setter runs.
	 */
	public ErrorMessage() {
		super();
	}

	public String getAction() {
		return action;
	}

	public String getCode() {
		return code;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public String getInterfaceReturnCode() {
		return interfaceReturnCode;
	}

	public String getMessage() {
		return message;
	}

	public String getRawMessage() {
		return rawMessage;
	}

	public ErrorMessage setAction(String action) {
		this.action = action;
		return this;
	}

	public ErrorMessage setCode(String code) {
		this.code = code;
		return this;
	}

	public ErrorMessage setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
		return this;
	}

	public ErrorMessage setInterfaceReturnCode(String interfaceReturnCode) {
		this.interfaceReturnCode = interfaceReturnCode;
		return this;
	}

	public ErrorMessage setMessage(String message) {
		this.message = message;
		return this;
	}

	public ErrorMessage setRawMessage(String rawMessage) {
		this.rawMessage = rawMessage;
		return this;
	}

	/**
	 * Constructor
	 *
	 * @param code
	 * 	error code
	 * @param message
	 * 	error messsage
	 */
	public ErrorMessage(String code, String message) {
		// Only code and message are set here; action, interfaceName, interfaceReturnCode and
		// rawMessage stay null.
		super();
		this.code = code;
		this.message = message;
	}
}
