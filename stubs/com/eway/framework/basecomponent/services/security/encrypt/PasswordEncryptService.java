/*
 * Stand-in for the outside security framework's password service: only the member that
 * PageUtil and MailUtil call. See PasswordEncryptServiceImpl.
 */
package com.eway.framework.basecomponent.services.security.encrypt;

public interface PasswordEncryptService {

	public String decryptPassword(String password);
}
