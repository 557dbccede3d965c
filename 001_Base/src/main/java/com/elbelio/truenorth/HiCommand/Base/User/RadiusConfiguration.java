/*
 * Mutable settings bean with no validation; getters hand back the stored secret array and
 * attribute map themselves, not copies, so changes through them alter this configuration.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import java.util.Map;

/**
 * Settings for one RADIUS server, plus the error code recorded for it while the settings were
 * read. RadiusLoginModule skips a server whose code is not 0. Codes are those of
 * LdapConfiguration (EX_AUTH_*).
 */
public class RadiusConfiguration {
	private String _serverName = null;	// name in auth.server.name
	private String _protocol = null;	// PAP or CHAP
	private String _host = null;
	/**
	 * Port, timeout and retry stay 0 until set.
	 */
	private int _port;
	private int _timeout;	// milliseconds
	/**
	 * With a retry of 2 a request is tried up to three times in all, per the field's note.
	 */
	private int _retry;	// retries after the first try
	/**
	 * setSecret does not copy the bytes, so a caller clearing its array clears this one.
	 */
	private byte[] _secret = null;	// shared secret
	private Map _attributes = null;	// NAS attribute name -> value
	/**
	 * Starts at 0, so a new configuration counts as error-free until a code is recorded.
	 */
	private int _serverErrCode = 0;

	public RadiusConfiguration() {
	}

	public String getServerName() {
		return _serverName;
	}
	public void setServerName(String server) {
		_serverName = server;
	}
	public String getProtocol() {
		return _protocol;
	}
	public void setProtocol(String protocol) {
		_protocol = protocol;
	}
	public String getHost() {
		return _host;
	}
	public void setHost(String host) {
		_host = host;
	}
	public int getPort() {
		return _port;
	}
	public void setPort(int port) {
		_port = port;
	}
	public int getTimeout() {
		return _timeout;
	}
	public void setTimeout(int timeout) {
		_timeout = timeout;
	}
	public int getRetry() {
		return _retry;
	}
	public void setRetry(int retry) {
		_retry = retry;
	}
	public byte[] getSecret() {
		return _secret;
	}
	public void setSecret(byte[] secret) {
		_secret = secret;
	}
	public Map getAttributes() {
		return _attributes;
	}
	public void setAttributes(Map attributes) {
		_attributes = attributes;
	}
	public int getServerErrCode() {
		return _serverErrCode;
	}
	public void setServerErrCode(int errCode) {
		_serverErrCode = errCode;
	}
}
