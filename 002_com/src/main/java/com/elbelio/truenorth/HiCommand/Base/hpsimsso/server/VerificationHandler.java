package com.elbelio.truenorth.HiCommand.Base.hpsimsso.server;

import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimIllegalArgumentException;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimKeyStore;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimKeyStoreException;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimSSOLogger;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.VerificationException;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.util.Enumeration;

/**
 * Verifies one-time keys, signed tokens and URLs using the HP SIM key store.
 * 
 */
public class VerificationHandler {
	private static final String cName = "VerificationHandler";
	static HpsimSSOLogger logger = new HpsimSSOLogger(cName);

	private static final char AMPERSAND = '&';
	private static final char COLON = ':';
	private static final String ESCAPE_AMPERSAND = "%26";

	private static final String SIM_CERT_ALGORITHM = "SHA1withRSA";
	private static final String SIM_STRING_CODE = "US-ASCII";
    
	private static final String LOCAL_HOST = "localhost";
	private static final String LOCAL_IP = "127.0.0.1";
	
	private KeyStore ks = null;
	public VerificationHandler() throws VerificationException{
		final String mName = "VerificationHandler";
		logger.putStart(mName, "KAPM07340-I");
		
		try {
			// The key store is loaded once here, and a load failure surfaces as a
			// VerificationException.
			ks = HpsimKeyStore.load();
		} catch (HpsimKeyStoreException e) {
			logger.putException(mName, "KAPM07377-E");
 			throw new VerificationException(e);
		}
		logger.putEnd(mName, "KAPM07341-I");
	}
	
	/**
	 * Validates the received key through the one-time key handler
	 * and returns the result.
	 * 
	 * @param key[in] Webアプリ送信鍵
	 * @return 一致：true, 不一致：false
	 */
   public boolean verifyKey(final String key) {
	   final String mName = "verifyKey";
	   logger.putStart(mName, "KAPM07340-I");
	   boolean result = false;
	   try {
		  // An argument exception from the key handler is swallowed, and the key is treated as not
		  // matching.
		  result = OneTimeKeyHandler.getInstance().validateKey(key);
		  if (result) {
			  logger.put(mName, "KAPM07367-I");
		  } else {
			  logger.putException(mName, "KAPM07368-W");
		  }
	   } catch (HpsimIllegalArgumentException e) {
	   }
	   logger.putEnd(mName, "KAPM07341-I");
	   return result;
   }
 
	public boolean verifyToken(String token,
							   String clStartTime,
							   String clIPAddr,
							   String clUserName,
							   String apiSvlPath,
							   String url,
							   String urlParameter) 
	{
		final String mName = "verifyToken";
		logger.putStart(mName, "KAPM07383-I");

        String objects[] = new String[2];

		// The trailing empty element makes the loop end with a colon, so the signed text reads
		// "start:ip:user:path:" followed directly by the escaped URL.
		String elements[] = {clStartTime, clIPAddr, clUserName, apiSvlPath, ""};
		String signature = token;
		StringBuffer sb = new StringBuffer(elements[0]);
		int cnt = elements.length;
		for (int i = 1; i < cnt; i++) {
			sb.append(COLON);
			sb.append(elements[i]);
		}

		// escape ampersand
		String esapedUrl = unescapeUrl(url);
		
		sb.append(esapedUrl);

		boolean verified = false;						// verify flag
		try {


			/***
			 *			Get All certificates
			 ***/
			String	  strAlias		= "";
			// Every alias is tried in turn. The token counts as verified if any one certificate
			// checks it.
			Enumeration enRet		= ks.aliases();
			while (enRet.hasMoreElements()) {
			try {
			 /***
			  *			Get Target certificates
			  ***/
				strAlias			= (String)enRet.nextElement();
				objects[0] = "strAlias";
				objects[1] = strAlias;
				logger.put(mName, "KAPM07359-I", objects);
				Certificate cert	= ks.getCertificate(strAlias);

			 /***
			  *			Make the signature.
			  ***/
				Signature sig = Signature.getInstance(SIM_CERT_ALGORITHM);
				sig.initVerify(cert);
			 /***
			  *			Append the "query parameter"
			  *				"query parameters" include also the escape ampersand again.
			  *			IndexOf function -> get last index strings.
			  ***/
				StringBuffer message = new StringBuffer(sb);
				// Only the text after the last occurrence of the escaped URL inside urlParameter
				// is signed. If there is no query string (a POST), it does not occur, or nothing
				// follows it, the message ends at the URL.
				int   iPos		= (urlParameter == null) ? -1 : urlParameter.lastIndexOf(esapedUrl);
				   if(iPos != -1){
					int   iPos2	= iPos + esapedUrl.length();
					if(iPos2 < urlParameter.length()){
						message.append(urlParameter.substring(iPos2));
					}
				  }

			 /***
			  *			Apply the string to signature.
			  ***/
				sig.update(message.toString().getBytes(SIM_STRING_CODE));
			
			 /***
			  *			Do verify.
			  ***/
				verified = sig.verify(decode(signature));
				// Stop at the first certificate that verifies. Later aliases are not examined.
				if(verified){
					break;
				}
				
			} catch (KeyStoreException e) {
				objects[0] = strAlias;
				logger.putException(mName, "KAPM07381-E", objects, e);
			} catch (NumberFormatException e) {
				logger.putException(mName, "KAPM07385-E", e);
			} catch (NoSuchAlgorithmException e) {
				objects[0] = SIM_CERT_ALGORITHM;
				logger.putException(mName, "KAPM07386-E", objects, e);
			} catch (InvalidKeyException e) {
				logger.putException(mName, "KAPM07387-E", e);
			} catch (SignatureException e) {
				logger.putException(mName, "KAPM07388-E", e);
			} catch (UnsupportedEncodingException e) {
				objects[0] = SIM_STRING_CODE;
				logger.putException(mName, "KAPM07389-E", objects, e);
			}
			}
			
		} catch (KeyStoreException e) {
			// key store not initialized: the token stays unverified
		}

        objects[0] = clIPAddr;

		if (verified) {
			logger.put(mName, "KAPM07380-I", objects);
		} else {
			logger.putException(mName, "KAPM07381-E", objects);
		}

		logger.putEnd(mName, "KAPM07384-I");
		return verified;
	}


	/**
	 * Returns true when the URL is well-formed and its host is neither
	 * localhost nor 127.0.0.1.
	 */
	public boolean verifyUrl(String strUrl){
		boolean	bFlag	= false;
		URL aURL = null;
		try {
			aURL = new URL(strUrl);
			String	strHost	= aURL.getHost();
			// The host must exactly equal one of the two strings to be rejected.
			if (!strHost.equals(LOCAL_HOST) && !strHost.equals(LOCAL_IP)) {
				bFlag	= true;
			}
        } catch (MalformedURLException e)
        {
        }
		return bFlag;
	}


	/**
	 * This method converts a hex letters to byte array
	 * e.g) 850749a1c060b7adcb..
	 *  -{"85","07"."49"...} is generated as an array
	 *  -then the independent character combination is converted to byte db
	 *  -byte db is generated 
	 * 
	 * @param strHex
	 * @return byte
	 */
	private byte[] decode(String strHex) {
		// The input should have even length. Each pair of hex digits gives one byte, so "850749"
		// becomes three bytes, 0x85, 0x07 and 0x49.
		final int iLen = strHex.length();
		final byte[] bytedb= new byte[iLen/2];		//byte unit - hex 2 letters
		int j=0;
		for(int i=0; i<iLen; i=i+2){
			// byteValue keeps the low 8 bits, so 0x85 (133) is stored as -123.
			Integer in = new Integer(Integer.parseInt(strHex.substring(i, i+2), 16));
			bytedb[j++] = in.byteValue();
		}
		return bytedb;
	}



	/**
	 * Escapes each ampersand as %26
	 * @param strURL
	 * @return String
	 */
	private String unescapeUrl(String strURL) {
		if (null == strURL) {
			return null;
		}

		StringBuffer sb = new StringBuffer();
		final int iLen = strURL.length();
		for (int i = 0; i < iLen; i++) {
			char c = strURL.charAt(i);
			if (AMPERSAND == c) {
				// Each '&' becomes "%26", so "a&b" turns into "a%26b". That form is what gets
				// searched for in urlParameter.
				sb.append(ESCAPE_AMPERSAND);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
}
