/*
 * Builds the AuthDataRequest lists sent to the IntegratedManage server from this host's
 * repository: UPDATE requests from each feature and service pair, one DELETE request for a
 * product, or one PRINT request. The constructor fixes an HSSO context and opens a CIMClient on
 * it, and every getter makes a fresh token from that context. So construction must succeed before
 * any getter is used, and close should follow. Every failure, from the repository or from login,
 * passes through fail, which logs it and rethrows it as one of this package's exception types.
 */
package com.elbelio.truenorth.HiCommand.Base.IntegratedManage;

import com.elbelio.truenorth.HiCommand.Base.Hsso.HbaseAuthenticationModule;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMHeldRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMUnavailableDatabaseException;
import com.elbelio.truenorth.HiCommand.Base.RepositoryUtil.Repository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Makes the requests of IntegratedManage from what the products registered in the repository of
 * this host. A product is a TNB_SoftwareFeature; each TNB_Service associated with it through
 * TNB_SoftwareFeatureServiceImpl (Antecedent to Dependent) is one application entry to register:
 * ApplicationName is the feature's Name, ServiceName the service's Name, LaunchURL the service's
 * BaseURL (so a URL changed by hcmdschgurl reaches the application list), and Name, ElementName,
 * DisplayName, IndicatorURL, SSOVersion and UserVersion are the feature's properties of the same
 * name. Every request carries a token of the context; without a context the internal one is used.
 */
public class AuthDataRepository {

    /**
     * Feature properties copied unchanged into each request's application map; LaunchURL is added
     * separately, from the service.
     */
    private static final String[] FEATURE_PROPERTIES = { "Name", "ElementName", "DisplayName",
            "IndicatorURL", "SSOVersion", "UserVersion" };

    private static IntegratedManageLogger _log = new IntegratedManageLogger("AuthDataRepository");

    /**
     * Set once by the constructor; _cim becomes null after close.
     */
    private HSSOContext _context;
    private CIMClient _cim;

    public AuthDataRepository() throws AuthAuthenticationException, AuthRepositoryException,
            AuthUnavailableDatabaseException, IOException {
        this(null);
    }

    public AuthDataRepository(HSSOContext context) throws AuthAuthenticationException,
            AuthRepositoryException, AuthUnavailableDatabaseException, IOException {
        try {
            // A null context falls back to the internal one, so both constructors end with a
            // usable context unless an exception is thrown.
            _context = (context != null) ? context : HbaseAuthenticationModule.getInternalHSSOContxt();
            _cim = new CIMClient(_context);
        } catch (HSSOException e) {
            // fail always throws, so the constructor never returns normally after one of these
            // exceptions.
            fail("AuthDataRepository", e);
        } catch (CIMException e) {
            fail("AuthDataRepository", e);
        }
    }

    /**
     * @return one UPDATE request per registered product service
     */
    public ArrayList getUpdateRequests() throws AuthAuthenticationException, AuthRepositoryException,
            AuthUnavailableDatabaseException {
        ArrayList list = new ArrayList();
        try {
            // One token is made up front and shared by every request of the list.
            String token = _context.createToken("6.0");
            Enumeration features = _cim.enumerateInstances(new CIMObjectPath("TNB_SoftwareFeature"),
                    false, false, false, false, null);
            while (features.hasMoreElements()) {
                CIMInstance feature = (CIMInstance) features.nextElement();
                // Only services reached from the feature as Antecedent through
                // TNB_SoftwareFeatureServiceImpl count. A feature with no service yields no
                // request, and a feature with three services yields three requests that share the
                // feature's properties.
                Enumeration services = _cim.associators(feature.getObjectPath(),
                        "TNB_SoftwareFeatureServiceImpl", null, "Antecedent", "Dependent", false, false, null);
                while (services.hasMoreElements()) {
                    CIMInstance service = (CIMInstance) services.nextElement();
                    AuthDataRequest req = new AuthDataRequest(token, AuthDataRequest.UPDATE,
                            (String) Repository.getPropertyValue(feature, "Name"),
                            (String) Repository.getPropertyValue(service, "Name"));
                    for (int i = 0; i < FEATURE_PROPERTIES.length; i++) {
                        req.getApplication().put(FEATURE_PROPERTIES[i],
                                Repository.getPropertyValue(feature, FEATURE_PROPERTIES[i]));
                    }
                    // LaunchURL comes from the service's BaseURL, not from the feature.
                    req.getApplication().put("LaunchURL", Repository.getPropertyValue(service, "BaseURL"));
                    list.add(req);
                }
            }
        } catch (Exception e) {
            // Any exception is routed through fail; one that is not a CIMException ends as
            // AuthAuthenticationException, and any requests already built are discarded.
            fail("getUpdateRequests", e);
        }
        return list;
    }

    /**
     * @return the DELETE request of the product, with the service it is registered under (its
     *         own name when it is not registered)
     */
    public ArrayList getDeleteRequests(String applicationName) throws AuthAuthenticationException,
            AuthRepositoryException, AuthUnavailableDatabaseException {
        ArrayList list = new ArrayList();
        try {
            // Defaults to the application name, so a product with no TNB_ApplicationList entry
            // still gets a DELETE request.
            String serviceName = applicationName;
            Enumeration apps = _cim.enumerateInstances(new CIMObjectPath(AuthDataRequest.CLASS_APPLICATION),
                    false, false, false, false, null);
            while (apps.hasMoreElements()) {
                CIMInstance app = (CIMInstance) apps.nextElement();
                // The first entry whose ApplicationName matches wins. A null applicationName
                // matches nothing, so serviceName also stays null.
                if (applicationName != null && applicationName.equals(Repository.getPropertyValue(app, "ApplicationName"))) {
                    serviceName = (String) Repository.getPropertyValue(app, "ServiceName");
                    break;
                }
            }
            // Exactly one request is returned, whether or not the product was found.
            list.add(new AuthDataRequest(_context.createToken("6.0"), AuthDataRequest.DELETE,
                    applicationName, serviceName));
        } catch (Exception e) {
            fail("getDeleteRequests", e);
        }
        return list;
    }

    public ArrayList getPrintRequests() throws AuthAuthenticationException, AuthRepositoryException,
            AuthUnavailableDatabaseException {
        ArrayList list = new ArrayList();
        try {
            // A PRINT request names no product, so both names stay null.
            list.add(new AuthDataRequest(_context.createToken("6.0"), AuthDataRequest.PRINT, null, null));
        } catch (Exception e) {
            fail("getPrintRequests", e);
        }
        return list;
    }

    /**
     * A second call does nothing, because _cim is cleared after closing.
     */
    public void close() {
        if (_cim != null) {
            _cim.close();
            _cim = null;
        }
    }

    /**
     * Throws the failure as the exception of IntegratedManage: a stopped database, a held
     * repository, another repository error, or else a failed login.
     */
    private static void fail(String method, Exception e) throws AuthAuthenticationException,
            AuthRepositoryException, AuthUnavailableDatabaseException {
        // The first branch that matches decides both the logged message and the exception type
        // thrown.
        if (e instanceof CIMUnavailableDatabaseException) {
            _log.putException(method, "KAPM00133-E", e);
            throw new AuthUnavailableDatabaseException(_log.getMessage("KAPM00133-E"));
        } else if (e instanceof CIMHeldRepositoryException) {
            _log.putException(method, "KAPM00145-E", e);
            throw new AuthHeldRepositoryException(_log.getMessage("KAPM00145-E"));
        } else if (e instanceof CIMException) {
            _log.putException(method, "KAPM00134-E", e);
            throw new AuthRepositoryException(_log.getMessage("KAPM00134-E"));
        }
        // Anything that is not a CIMException, such as a failure while making the token, is
        // reported as a failed login.
        _log.putException(method, "KAPM00137-E", e);
        throw new AuthAuthenticationException(_log.getMessage("KAPM00137-E"));
    }
}
