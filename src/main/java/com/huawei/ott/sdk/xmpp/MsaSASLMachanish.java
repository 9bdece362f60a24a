/*
 * Implements a custom Smack SASL mechanism named TOKEN that authenticates with a username and a
 * token instead of a challenge exchange. authenticate(host, serviceName, ...) stores the
 * connection details in the inherited fields and then calls the no-argument authenticate(). That
 * method escapes the inherited authenticationId and password, wraps them in username and token
 * elements, and sends them through MsaAuthMechanism as an auth nonza in the urn:xmpp:sm:hw_ext
 * namespace. getAuthenticationText builds the same values as a complete auth element in bytes.
 */
package com.huawei.ott.sdk.xmpp;

import android.text.TextUtils;

import com.huawei.ott.sdk.log.DebugLog;

import javax.net.ssl.SSLSession;
import javax.security.auth.callback.CallbackHandler;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.jivesoftware.smack.sasl.packet.SaslStreamElements;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jxmpp.jid.DomainBareJid;
import org.jxmpp.jid.EntityBareJid;

public class MsaSASLMachanish extends SASLMechanism {
    
	public static final String NAME = "TOKEN";
	private static final String TAG = MsaSASLMachanish.class.getSimpleName() + "[XMPP]";
    /**
     * Auth nonza whose namespace is replaced by MSA_NAMESPACE, so the server receives the element
     * outside the standard SASL namespace.
     */
    public class MsaAuthMechanism extends SaslStreamElements.AuthMechanism {  
        public static final String MSA_NAMESPACE = "urn:xmpp:sm:hw_ext";
        public MsaAuthMechanism(String mechanism, String authenticationText) {  
            super(mechanism, authenticationText);  
        }  
          
        @Override  
        public String getNamespace() {  
            return MSA_NAMESPACE;  
        }  
  
        /**
         * Writes an auth element with the mechanism attribute and then appends the authentication
         * text as raw markup without escaping it, so any user values must be escaped before they
         * are passed in. optAppend skips null text, which leaves an empty auth element.
         */
        public XmlStringBuilder toXML(String enclosingNamespace) {  
            XmlStringBuilder xml = new XmlStringBuilder();  
            xml.halfOpenElement("auth").xmlnsAttribute(MSA_NAMESPACE).attribute("mechanism", getMechanism()).rightAngleBracket();  
            xml.optAppend(getAuthenticationText());  
            xml.closeElement("auth");  
            return xml;  
        }  
    }
    
    /**
     * Returns null or empty input unchanged; otherwise replaces each of the five XML special
     * characters with its entity.
     */
    private String escapeXML(String source){
        
        if(TextUtils.isEmpty(source)){
            return source;
        }
        
        // The ampersand must be replaced first; otherwise the entities added by the later
        // replacements would be escaped again. For example "a<b" becomes "a&lt;b".
        String result = source.replaceAll("&", "&amp;");
        result = result.replaceAll("<", "&lt;");
        result = result.replaceAll(">", "&gt;");
        result = result.replaceAll("'", "&apos;");
        result = result.replaceAll("\"", "&quot;");
        return result;
    }
    
    public void authenticate(String host, DomainBareJid serviceName, CallbackHandler cbh, EntityBareJid authorizationId, SSLSession sslSession) throws SmackException, SmackException.NotConnectedException, InterruptedException {  
        this.host = host;  
        this.serviceName = serviceName;
        this.authorizationId = authorizationId;  
        this.sslSession = sslSession;  
        authenticate();
    }
    
    /**
     * The CallbackHandler path is not supported, so any call here fails with
     * UnsupportedOperationException.
     */
    protected void authenticateInternal(CallbackHandler cbh) throws SmackException {  
        throw new UnsupportedOperationException("CallbackHandler not (yet) supported");  
    }

    /**
     * The string is converted with the platform default charset through getBytes().
     */
    protected byte[] getAuthenticationText() throws SmackException {  
        DebugLog.debug(TAG, "in getAuthenticationText()");
        String tmp = "<auth mechanism=\""+escapeXML(NAME)+"\" xmlns=\"urn:xmpp:sm:hw_ext\"><username>"+escapeXML(authenticationId)+"</username><token>"+escapeXML(password)+"</token></auth>";

        return tmp.getBytes();
    }  
  
    public void checkIfSuccessfulOrThrow() throws SmackException {  
      
    }  
  
    public boolean authzidSupported() {  
        return true;
    }  
  
    /**
     * Returns a fresh instance, so each use gets its own host, service and credential fields
     * instead of sharing them.
     */
    public MsaSASLMachanish newInstance() {  
        return new MsaSASLMachanish();  
    }  
  
    public int getPriority() {  
        return 99;  
    }

	// smack 4.3's own authenticate() is private, so this one is reached only through the
	// CallbackHandler overload above.
	protected void authenticate() throws SmackException, SmackException.NotConnectedException,
			InterruptedException {
        DebugLog.debug(TAG, " in "  + "authenticate");
        String stanza;
        // The username and token travel as element text in two child elements, so escaping keeps
        // characters such as < or & in either value from breaking the XML.
        stanza = "<username>"+escapeXML(authenticationId)+"</username><token>"+escapeXML(password)+"</token>";
        connection.sendNonza(new MsaAuthMechanism(getName(), stanza));
	}

	@Override
	public String getName() {
		return NAME;
	}  
      
}
