/*
 * Stand-in for the outside security framework's password service. ORGMODEL_USER.PASSWORD holds
 * the mail password Base64-encoded, and decryptPassword decodes it.
 */
package com.eway.framework.basecomponent.services.security.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class PasswordEncryptServiceImpl implements PasswordEncryptService {

	public String decryptPassword(String password) {
		return new String(Base64.getDecoder().decode(password), StandardCharsets.UTF_8);
	}
}
