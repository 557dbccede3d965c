/*
 * Wraps user, resource-group and permission administration behind an authenticated session object.
 * newInstance is the only way to get a session. It first tries internal authentication and falls
 * back to the user service, then keeps the login ID, password, granted permission and local/remote
 * mode for the session's lifetime. Most operations follow the same order: refresh authentication
 * data through updateAuthData, check the permission against the method's signature string with
 * HcmdsUserManagementMethod.isExecutable, and validate arguments with the private check helpers.
 * They then send a USDataObject carrying the session credentials to USUserService as a numbered
 * command and read back the part of the result they need.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.Common.HttpProtocolException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSRepository0500;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSOServletException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HbaseAuthenticationModule;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOHeldRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOIntegratedManageException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSORepositoryUnavailableException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOServerException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOUtilities;
import com.elbelio.truenorth.HiCommand.Base.IntegratedManage.AuthDataCheck;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class HcmdsUserManagementService
{
  /**
   * Version strings kept as public constants; VERSION_LATEST and VERSION_0610 hold the same value,
   * and the internal-authentication path of newInstance records this same "6.1" as the session
   * version.
   */
  public static final String VERSION_LATEST = "6.1";
  public static final String VERSION_0610 = "6.1";
  public static final String VERSION_0600 = "6.0";
  public static final String VERSION_0550 = "5.5";
  public static final String VERSION_0510 = "5.1";
  public static final String VERSION_0500 = "5.0";
  /**
   * Login ID of the built-in account. modifyAccount and overwrite refuse to change its permission,
   * deleteAccount refuses to delete it, and getBuiltInAccounts reports it.
   */
  public static final String BUILT_IN_ACCOUNT = "System";

  /**
   * Resource-group ID that deleteResourceGroup refuses to delete; that method compares against the
   * same literal rather than this constant.
   */
  static final String HBASE_RG_ALL = "HBase_RG_ALL";

  /**
   * Chosen once when the session is built and passed to every USUserService.getInstance call, so
   * one session never switches between local and remote mode.
   */
  boolean isLocalMode = false;
  /**
   * Shared by all sessions and read by sameLoginId. With the default false, "system" and "System"
   * count as the same login ID there. The self-service checks in modifyAccount and getAccount use
   * plain equals and ignore this flag.
   */
  static boolean case_sensitive = false;

  private static USUserLogger logger = new USUserLogger(HcmdsUserManagementService.class);
  private String version = "6.1";
  /**
   * Stored credentials are copied into every request by createRequest, so each command runs under
   * the login that built the session.
   */
  private String authUserId = null;
  private String authPassword = null;
  /**
   * Rights granted at authentication: the peer rights from IUAccountUtil on the internal path, or
   * the account's permission returned by the user service on the fallback path. Every isExecutable
   * gate reads this field.
   */
  private HcmdsPermission permission = null;
  /**
   * "internal" when the internal authentication module accepted the login, otherwise whatever
   * server the user service reported.
   */
  private String authenticatedServer = null;

  /**
   * Used only as a throwaway instance so that the static entry points can call the instance-level
   * checkArgument helper before any session exists.
   */
  private HcmdsUserManagementService()
  {
  }

  private HcmdsUserManagementService(String version, String authUserId, String authPassword, HcmdsPermission permission, boolean isLocalMode, String authenticatedServer)
  {
    this.version = version;
    this.authUserId = authUserId;
    this.authPassword = authPassword;
    this.permission = permission;
    this.isLocalMode = isLocalMode;
    this.authenticatedServer = authenticatedServer;
  }

  /**
   * Takes the mode from HSSOContext at call time; the resulting session keeps that mode even if
   * the context later changes.
   */
  public static HcmdsUserManagementService newInstance(HcmdsUserAccount account)
    throws HcmdsIllegalArgumentException, HcmdsIOException, HcmdsAuthenticationException, HcmdsUserManagementException, HcmdsHeldRepositoryException
  {
    return newInstance(account, isLocalMode());
  }

  /**
   * Probes reachability by asking whether an application is registered and ignores the answer.
   * Only the exception type matters, and each HSSO failure is mapped to a user-management
   * exception. The specific catches must stay ahead of IOException and Exception, or the more
   * specific mappings would never be reached.
   */
  public static void checkStatus()
    throws HcmdsServerUnavailableException, HbaseRepositoryUnavailableException, HcmdsIOException, HcmdsUserManagementException
  {
    try
    {
      HSSOUtilities.isRegisteredApplication("DUMMY_APP");
    }
    catch (HttpProtocolException e)
    {
      throw new HcmdsServerUnavailableException(e.getMessage(), e);
    }
    catch (HSSORepositoryUnavailableException e)
    {
      throw new HbaseRepositoryUnavailableException(e.getMessage(), e);
    }
    catch (IOException e)
    {
      throw new HcmdsIOException(e.getMessage(), e);
    }
    catch (HSSOServerException e)
    {
      throw new HcmdsIOException(e.getMessage(), e);
    }
    catch (Exception e)
    {
      throw new HcmdsUserManagementException(e.getMessage(), e);
    }
  }

  /**
   * Authenticates in two stages. The internal HbaseAuthenticationModule is tried first, and any
   * exception from that block (not only a rejected password) switches to the user service path. A
   * failure on the fallback path propagates to the caller, so a login fails only when both stages
   * fail.
   */
  static HcmdsUserManagementService newInstance(HcmdsUserAccount account, boolean localMode)
    throws HcmdsIllegalArgumentException, HcmdsIOException, HcmdsAuthenticationException, HcmdsUserManagementException, HcmdsHeldRepositoryException
  {
    HcmdsUserManagementService checker = new HcmdsUserManagementService();
    // Rejects a null account or null login ID before the password check, so a null account reports
    // KAPM02210-E rather than failing on getLoginId.
    checker.checkArgument("newInstance(HcmdsUserAccount)", account);
    String loginId = account.getLoginId();
    String password = account.getPassword();
    // An account without a plain password is rejected here; an encoded password alone is not
    // enough to log in.
    if (password == null)
    {
      logger.putException("newInstance(HcmdsUserAccount)", "KAPM02211-E");
      throw new HcmdsIllegalArgumentException(logger.getMessage("KAPM02211-E"));
    }
    HbaseAuthenticationModule module = new HbaseAuthenticationModule();
    try
    {
      // Called with an empty options map; if it returns without throwing, the login is treated as
      // a peer login.
      module.authenticate(loginId, password, new HashMap());
      HcmdsPermission peerPermission = new HcmdsPermission();
      // Peer rights are granted only for the application that IUAccountUtil associates with this
      // login ID.
      peerPermission.setRights(IUAccountUtil.getApplication(loginId), IUAccountUtil.getPeerRights());
      return new HcmdsUserManagementService("6.1", loginId, password, peerPermission, localMode, "internal");
    }
    catch (Exception authException)
    {
      // Internal authentication failed; fall back to the user service.
      try
      {
        // Authentication data is refreshed before the user service is asked. The two HSSO failures
        // are mapped the same way updateAuthData maps them, but here they surface from the factory
        // instead of from an operation.
        AuthDataCheck.execute();
      }
      catch (HSSOHeldRepositoryException e)
      {
        logger.putException("newInstance(HcmdsUserAccount)", "KAPM02294-E", e);
        throw new HcmdsHeldRepositoryException(logger.getMessage("KAPM02294-E"));
      }
      catch (HSSOIntegratedManageException e)
      {
        logger.putException("newInstance(HcmdsUserAccount)", "KAPM00116-E", e);
        throw new HcmdsUserManagementException(logger.getMessage("KAPM00116-E"));
      }
      USUserService userService = USUserService.getInstance(localMode);
      // The result supplies both the permission and the server-reported version, which replaces
      // the fixed "6.1" used on the internal path.
      USDataObject result = userService.execute(10, new USDataObject(loginId, password));
      HcmdsUserAccount userAccount = result.getUserAccount();
      return new HcmdsUserManagementService(result.getVersion(), loginId, password, userAccount.getPermission(), localMode, result.getAuthenticatedServer());
    }
  }

  public static boolean isLocalMode()
  {
    return HSSOContext.isLocalMode();
  }

  /**
   * Only gated by permission; unlike the account operations, it does not call updateAuthData
   * first.
   */
  public HcmdsSecurityConfiguration getSecurityConfiguration()
    throws HcmdsAuthorizationException
  {
    if (!HcmdsUserManagementMethod.isExecutable("getSecurityConfiguration", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    return HcmdsSecurityConfiguration.createInstance();
  }

  /**
   * The caller needs the addAccount right. The user ID and password rules are then checked through
   * a separate peer session, so reading the security configuration is gated by the peer rights
   * rather than by this session's permission.
   */
  public HcmdsUserAccount addAccount(HcmdsUserAccount account)
    throws HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsAlreadyExistException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("addAccount(HcmdsUserAccount)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    if (account == null)
    {
      logger.putException("addAccount(HcmdsUserAccount)", "KAPM02210-E");
      throw new HcmdsIllegalArgumentException(logger.getMessage("KAPM02210-E"));
    }
    String loginId = account.getLoginId();
    String password = account.getPassword();
    String encodedPassword = account.getEncodedPassword();
    if (loginId == null)
    {
      logger.putException("addAccount(HcmdsUserAccount)", "KAPM02228-E");
      throw new HcmdsIllegalArgumentException(logger.getMessage("KAPM02228-E"));
    }
    // At least one of the plain or encoded password must be present; supplying only the encoded
    // form is allowed.
    if ((password == null) && (encodedPassword == null))
    {
      logger.putException("addAccount(HcmdsUserAccount)", "KAPM02211-E");
      throw new HcmdsIllegalArgumentException(logger.getMessage("KAPM02211-E"));
    }
    // Builds a full peer session, including an authentication round trip, on every call just to
    // read the security configuration.
    HcmdsUserManagementService peerService = newInstance(new HcmdsUserAccount("hbaspeer", IUAccountUtil.HBASE_PWD));
    HcmdsSecurityConfiguration securityConfiguration = peerService.getSecurityConfiguration();
    securityConfiguration.checkUserID(account);
    // Password rules can be applied only to a plain password, so an account carrying only an
    // encoded password skips this check.
    if (password != null)
      securityConfiguration.checkPassword(account);
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setUserAccount(account);
    HcmdsUserAccount addedAccount = userService.execute(50, request).getUserAccount();
    return addedAccount;
  }

  private USDataObject createRequest()
  {
    return new USDataObject(this.authUserId, this.authPassword);
  }

  /**
   * A user may modify their own account without the modifyAccount right; the self test compares
   * login IDs case-sensitively with the session login. Permission changes for the built-in account
   * are refused, and password changes are validated before command 70 is sent.
   */
  public void modifyAccount(HcmdsUserAccount account)
    throws HcmdsInvalidOperationException, HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsNotFoundException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    checkArgument("modifyAccount(HcmdsUserAccount)", account);
    if ((!account.getLoginId().equals(this.authUserId)) && (!HcmdsUserManagementMethod.isExecutable("modifyAccount(HcmdsUserAccount)", this.permission)))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    // Uses sameLoginId directly, so no equalsLoginId right is needed here, unlike in deleteAccount
    // and overwrite. With case_sensitive false, "SYSTEM" also matches.
    if ((sameLoginId(account.getLoginId(), "System")) && (account.getPermission() != null))
      throw new HcmdsInvalidOperationException(logger.putException("modifyAccount(HcmdsUserAccount)", "KAPM02229-E"));
    // The lookup result is discarded; the call is made for its side effects: a missing account
    // raises HcmdsNotFoundException before anything is changed, and getAccount repeats the refresh
    // and the self-or-permission check.
    getAccount(account);
    HcmdsUserManagementService peerService = newInstance(new HcmdsUserAccount("hbaspeer", IUAccountUtil.HBASE_PWD));
    HcmdsSecurityConfiguration securityConfiguration = peerService.getSecurityConfiguration();
    // Only a plain password is validated; a null password passes straight through to the modify
    // command.
    if (account.getPassword() != null)
      securityConfiguration.checkPassword(account);
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setUserAccount(account);
    userService.execute(70, request);
  }

  /**
   * Unlike modifyAccount, there is no self-service exception: the deleteAccount right is always
   * required.
   */
  public void deleteAccount(HcmdsUserAccount account)
    throws HcmdsInvalidOperationException, HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsNotFoundException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("deleteAccount(HcmdsUserAccount)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    checkArgument("deleteAccount(HcmdsUserAccount)", account);
    // Going through equalsLoginId means the session also needs the equalsLoginId right, or the
    // delete fails with an authorization error before reaching the built-in check.
    if (equalsLoginId(account.getLoginId(), "System"))
      throw new HcmdsInvalidOperationException(logger.putException("deleteAccount(HcmdsUserAccount)", "KAPM02229-E"));
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setUserAccount(account);
    userService.execute(60, request);
  }

  /**
   * Reading your own account needs no right; any other login ID requires getAccount. This is the
   * same pattern modifyAccount uses.
   */
  public HcmdsUserAccount getAccount(HcmdsUserAccount account)
    throws HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsNotFoundException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    checkArgument("getAccount(HcmdsUserAccount)", account);
    if ((!account.getLoginId().equals(this.authUserId)) && (!HcmdsUserManagementMethod.isExecutable("getAccount(HcmdsUserAccount)", this.permission)))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setUserAccount(account);
    HcmdsUserAccount foundAccount = userService.execute(20, request).getUserAccount();
    return foundAccount;
  }

  public HcmdsUserAccount[] getAccounts()
    throws HcmdsAuthorizationException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("getAccounts()", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    return userService.execute(30, request).getUserAccounts();
  }

  /**
   * The group must carry an application type and an ID (checkArgument for groups); the matching is
   * done by the user service under command 40.
   */
  public HcmdsUserAccount[] getAccounts(HcmdsResourceGroup group)
    throws HcmdsAuthorizationException, HcmdsNotFoundException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("getAccounts(HcmdsResourceGroup)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    checkArgument("getAccounts(HcmdsResourceGroup)", group);
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setResourceGroup(group);
    return userService.execute(40, request).getUserAccounts();
  }

  /**
   * Filters locally instead of sending a server command. It fetches all accounts through
   * getAccounts(), which needs its own getAccounts() right, and keeps those with at least one
   * right for the application. For example, an account whose rights set for that application is
   * empty, or null, is left out.
   */
  public HcmdsUserAccount[] getAccounts(HcmdsApplication application)
    throws HcmdsAuthorizationException, HcmdsNotFoundException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("getAccounts(HcmdsApplication)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    checkApplication("getAccounts(HcmdsApplication)", application);
    HcmdsUserAccount[] allAccounts = getAccounts();
    ArrayList list = new ArrayList();
    for (int i = 0; i < allAccounts.length; i++)
    {
      HcmdsUserAccount account = allAccounts[i];
      Set rights = account.getPermission().getRights(application);
      if ((rights != null) && (rights.size() != 0))
        list.add(account);
    }
    HcmdsUserAccount[] accounts = new HcmdsUserAccount[list.size()];
    list.toArray(accounts);
    return accounts;
  }

  /**
   * A new group needs a name and an application type but no ID, unlike the modify, delete and get
   * variants, which go through checkId.
   */
  public HcmdsResourceGroup addResourceGroup(HcmdsResourceGroup group)
    throws HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsAlreadyExistException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("addResourceGroup(HcmdsResourceGroup)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    checkNull("addResourceGroup(HcmdsResourceGroup)", group);
    checkNull("addResourceGroup(HcmdsResourceGroup)", group.getName());
    checkApplication("addResourceGroup(HcmdsResourceGroup)", group.getApplication());
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setResourceGroup(group);
    HcmdsResourceGroup addedGroup = userService.execute(110, request).getResourceGroup();
    return addedGroup;
  }

  /**
   * Validation order is null group, then application type, then ID, so a group missing both
   * reports KAPM02231-E first.
   */
  public void modifyResourceGroup(HcmdsResourceGroup group)
    throws HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsNotFoundException, HcmdsAlreadyExistException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("modifyResourceGroup(HcmdsResourceGroup)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    checkArgument("modifyResourceGroup(HcmdsResourceGroup)", group);
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setResourceGroup(group);
    userService.execute(130, request);
  }

  /**
   * The group whose ID is HBase_RG_ALL cannot be deleted. The comparison is exact and
   * case-sensitive, and it runs only after the group passes validation.
   */
  public void deleteResourceGroup(HcmdsResourceGroup group)
    throws HcmdsInvalidOperationException, HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsNotFoundException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("deleteResourceGroup(HcmdsResourceGroup)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    checkArgument("deleteResourceGroup(HcmdsResourceGroup)", group);
    if (group.getId().equals("HBase_RG_ALL"))
      throw new HcmdsInvalidOperationException(logger.putException("deleteResourceGroup(HcmdsResourceGroup)", "KAPM02226-E"));
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setResourceGroup(group);
    userService.execute(120, request);
  }

  public HcmdsResourceGroup getResourceGroup(HcmdsResourceGroup group)
    throws HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsNotFoundException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("getResourceGroup(HcmdsResourceGroup)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    checkArgument("getResourceGroup(HcmdsResourceGroup)", group);
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setResourceGroup(group);
    group = userService.execute(80, request).getResourceGroup();
    return group;
  }

  /**
   * Looks a group up by application and name instead of by ID, so no ID is required; it uses
   * command 81 rather than the ID lookup's 80.
   */
  public HcmdsResourceGroup getResourceGroupWithName(HcmdsResourceGroup group)
    throws HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsNotFoundException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("getResourceGroupWithName(HcmdsResourceGroup)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    checkNull("getResourceGroupWithName(HcmdsResourceGroup)", group);
    checkApplication("getResourceGroupWithName(HcmdsResourceGroup)", group.getApplication());
    checkNull("getResourceGroupWithName(HcmdsResourceGroup)", group.getName());
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setResourceGroup(group);
    group = userService.execute(81, request).getResourceGroup();
    return group;
  }

  /**
   * A null application skips validation and returns every group the server sends. A non-null
   * application must have a type and be registered, checked through the local repository or the
   * HSSO utilities depending on mode, before the groups are filtered to that type.
   */
  public HcmdsResourceGroup[] getResourceGroups(HcmdsApplication application)
    throws HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsIOException, HcmdsNotFoundException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("getResourceGroups(HcmdsApplication)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    if (application != null)
    {
      if (application.getType() == null)
      {
        String message = logger.putException("getResourceGroups(HcmdsApplication)", "KAPM02231-E");
        throw new HcmdsIllegalArgumentException(message);
      }
      boolean registered;
      try
      {
        // Starts as registered because, in local mode, checkRegistered signals absence only by
        // throwing HSSOServletException. Any other exception from either branch is wrapped as
        // KAPM02222-E instead of being reported as not found.
        registered = true;
        if (this.isLocalMode)
        {
          try
          {
            new HSRepository0500(true).checkRegistered(application.getType());
          }
          catch (HSSOServletException e)
          {
            registered = false;
          }
        }
        else
          registered = HSSOUtilities.isRegisteredApplication(application.getType());
      }
      catch (Exception e)
      {
        String message = logger.putException("getResourceGroups(HcmdsApplication)", "KAPM02222-E", e);
        throw new HcmdsUserManagementException(message);
      }
      if (!registered)
      {
        String message = logger.putException("getResourceGroups(HcmdsApplication)", "KAPM02233-E");
        throw new HcmdsNotFoundException(message);
      }
    }
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    HcmdsResourceGroup[] groups = userService.execute(90, request).getResourceGroups();
    return filterResourceGroup(groups, application);
  }

  /**
   * Lists the groups of a given account, optionally restricted to one registered application. Only
   * the login ID and password are sent; any permission set on the passed account is not forwarded,
   * and its presence is only logged as KAPM02299-I with the application type.
   */
  public HcmdsResourceGroup[] getResourceGroups(HcmdsUserAccount account, HcmdsApplication application)
    throws HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsNotFoundException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("getResourceGroups(HcmdsUserAccount,HcmdsApplication)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    checkArgument("getResourceGroups(HcmdsUserAccount,HcmdsApplication)", account);
    HcmdsUserAccount requestAccount = null;
    if (account.getPermission() != null)
    {
      String detail = null;
      if ((application != null) && (application.getType() != null))
        detail = "The value of application is \"" + application.getType() + "\".";
      else
        detail = "The value of application is \"null\".";
      logger.put("getResourceGroups(HcmdsUserAccount,HcmdsApplication)", "KAPM02299-I", new String[] { detail });
    }
    // Built fresh from the login ID and password so that the request never carries the caller's
    // permission object.
    requestAccount = new HcmdsUserAccount(account.getLoginId(), account.getPassword());
    if (application != null)
    {
      boolean registered;
      try
      {
        registered = true;
        if (this.isLocalMode)
        {
          try
          {
            new HSRepository0500(true).checkRegistered(application.getType());
          }
          catch (HSSOServletException e)
          {
            registered = false;
          }
        }
        else
          registered = HSSOUtilities.isRegisteredApplication(application.getType());
      }
      catch (Exception e)
      {
        String message = logger.putException("getResourceGroups(HcmdsUserAccount,HcmdsApplication)", "KAPM02222-E", e);
        throw new HcmdsUserManagementException(message);
      }
      if (!registered)
      {
        String message = logger.putException("getResourceGroups(HcmdsUserAccount,HcmdsApplication)", "KAPM02233-E");
        throw new HcmdsNotFoundException(message);
      }
    }
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setUserAccount(requestAccount);
    HcmdsResourceGroup[] groups = userService.execute(100, request).getResourceGroups();
    return filterResourceGroup(groups, application);
  }

  /**
   * Checks its own right and then delegates to the three-argument form. That form refreshes
   * authentication data again and checks its own right as well, so the caller needs both rights,
   * and a null application becomes HcmdsApplication.NULL.
   */
  public void assignResourceGroups(HcmdsUserAccount account, HcmdsResourceGroup[] groups)
    throws HcmdsInvalidOperationException, HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsNotFoundException, HcmdsIOException, HcmdsUserManagementException
  {
    logger.putMethodStart("assignResourceGroups(HcmdsUserAccount,HcmdsResourceGroup[])");
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("assignResourceGroups(HcmdsUserAccount,HcmdsResourceGroup[])", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    assignResourceGroups(account, groups, null);
    logger.putMethodEnd("assignResourceGroups(HcmdsUserAccount,HcmdsResourceGroup[])");
  }

  /**
   * Every group must carry an application type and an ID. A null application is replaced by
   * HcmdsApplication.NULL, so the command always receives a non-null application, and only a
   * supplied application is validated.
   */
  public void assignResourceGroups(HcmdsUserAccount account, HcmdsResourceGroup[] groups, HcmdsApplication application)
    throws HcmdsInvalidOperationException, HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsNotFoundException, HcmdsIOException, HcmdsUserManagementException
  {
    logger.putMethodStart("assignResourceGroups(HcmdsUserAccount,HcmdsResourceGroup[],HcmdsApplication)");
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("assignResourceGroups(HcmdsUserAccount,HcmdsResourceGroup[],HcmdsApplication)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    checkArgument("assignResourceGroups(HcmdsUserAccount,HcmdsResourceGroup[],HcmdsApplication)", account);
    checkArgument("assignResourceGroups(HcmdsUserAccount,HcmdsResourceGroup[],HcmdsApplication)", groups);
    HcmdsApplication targetApplication = application;
    if (targetApplication == null)
      targetApplication = HcmdsApplication.NULL;
    else
      checkApplication("assignResourceGroups(HcmdsUserAccount,HcmdsResourceGroup[],HcmdsApplication)", application);
    // The command takes arrays of accounts and groups. A single account is wrapped in a
    // one-element array here, and assignResourceGroup does the same for a single group.
    HcmdsUserAccount[] accounts = { account };
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setUserAccounts(accounts);
    request.setResourceGroups(groups);
    request.setApplication(targetApplication);
    userService.execute(140, request);
    logger.putMethodEnd("assignResourceGroups(HcmdsUserAccount,HcmdsResourceGroup[],HcmdsApplication)");
  }

  /**
   * Every account needs a login ID and the group needs an application type and an ID. An empty
   * accounts array passes validation and is sent as is.
   */
  public void assignResourceGroup(HcmdsUserAccount[] accounts, HcmdsResourceGroup group)
    throws HcmdsInvalidOperationException, HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsNotFoundException, HcmdsIOException, HcmdsUserManagementException
  {
    logger.putMethodStart("assignResourceGroup(HcmdsUserAccount[],HcmdsResourceGroup)");
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("assignResourceGroup(HcmdsUserAccount[],HcmdsResourceGroup)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    checkArgument("assignResourceGroup(HcmdsUserAccount[],HcmdsResourceGroup)", accounts);
    checkArgument("assignResourceGroup(HcmdsUserAccount[],HcmdsResourceGroup)", group);
    HcmdsResourceGroup[] groups = { group };
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setUserAccounts(accounts);
    request.setResourceGroups(groups);
    userService.execute(150, request);
    logger.putMethodEnd("assignResourceGroup(HcmdsUserAccount[],HcmdsResourceGroup)");
  }

  /**
   * Returns the server's array unchanged when no application is given. Otherwise it keeps the
   * groups whose application type equals the requested type exactly. For example, a request for
   * type "A" over groups typed "A", "B" and "A" returns the two "A" groups in their original
   * order.
   */
  private HcmdsResourceGroup[] filterResourceGroup(HcmdsResourceGroup[] groups, HcmdsApplication application)
  {
    HcmdsResourceGroup[] result = null;
    if (application == null)
    {
      result = groups;
    }
    else
    {
      ArrayList list = new ArrayList();
      String type = application.getType();
      for (int i = 0; i < groups.length; i++)
      {
        HcmdsResourceGroup group = groups[i];
        if (group.getApplication().getType().equals(type))
          list.add(group);
      }
      result = new HcmdsResourceGroup[list.size()];
      list.toArray(result);
    }
    return result;
  }

  /**
   * Shared null guard: the message is logged under the calling method's name, and the logged text
   * becomes the exception message.
   */
  private void checkNull(String method, Object value)
    throws HcmdsIllegalArgumentException
  {
    if (value == null)
    {
      String message = logger.putException(method, "KAPM02210-E");
      throw new HcmdsIllegalArgumentException(message);
    }
  }

  private void checkArgument(String method, HcmdsUserAccount account)
    throws HcmdsIllegalArgumentException
  {
    checkNull(method, account);
    if (account.getLoginId() == null)
    {
      String message = logger.putException(method, "KAPM02228-E");
      throw new HcmdsIllegalArgumentException(message);
    }
  }

  /**
   * A null array is rejected; each element must then pass the single-account check, and the first
   * bad element stops validation.
   */
  private void checkArgument(String method, HcmdsUserAccount[] accounts)
    throws HcmdsIllegalArgumentException
  {
    checkNull(method, accounts);
    for (int i = 0; i < accounts.length; i++)
      checkArgument(method, accounts[i]);
  }

  /**
   * Requires a non-null group ID, reported as KAPM02232-E.
   */
  private void checkId(String method, HcmdsResourceGroup group)
    throws HcmdsIllegalArgumentException
  {
    checkNull(method, group);
    if (group.getId() == null)
    {
      String message = logger.putException(method, "KAPM02232-E");
      throw new HcmdsIllegalArgumentException(message);
    }
  }

  /**
   * An application counts as valid only when it and its type are both non-null; registration is
   * not checked here.
   */
  private void checkApplication(String method, HcmdsApplication application)
    throws HcmdsIllegalArgumentException
  {
    checkNull(method, application);
    if (application.getType() == null)
    {
      String message = logger.putException(method, "KAPM02231-E");
      throw new HcmdsIllegalArgumentException(message);
    }
  }

  private void checkArgument(String method, HcmdsResourceGroup group)
    throws HcmdsIllegalArgumentException
  {
    checkNull(method, group);
    checkApplication(method, group.getApplication());
    checkId(method, group);
  }

  /**
   * Each group is validated in index order, and the first failure ends the check; an empty array
   * passes.
   */
  private void checkArgument(String method, HcmdsResourceGroup[] groups)
    throws HcmdsIllegalArgumentException
  {
    checkNull(method, groups);
    for (int i = 0; i < groups.length; i++)
      checkArgument(method, groups[i]);
  }

  /**
   * Returns a new set on each call containing only the built-in login ID, so callers may change it
   * freely.
   */
  public Set getBuiltInAccounts()
    throws HcmdsAuthorizationException
  {
    if (!HcmdsUserManagementMethod.isExecutable("getBuiltInAccounts", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    HashSet builtInAccounts = new HashSet();
    builtInAccounts.add("System");
    return builtInAccounts;
  }

  /**
   * Public form of sameLoginId, gated by the equalsLoginId right. Internal callers that use it,
   * such as deleteAccount and overwrite, inherit that requirement.
   */
  public boolean equalsLoginId(String loginId1, String loginId2)
    throws HcmdsAuthorizationException
  {
    if (!HcmdsUserManagementMethod.isExecutable("equalsLoginId", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    return sameLoginId(loginId1, loginId2);
  }

  /**
   * Throws NullPointerException when the first ID is null; the second may be null and simply
   * yields false.
   */
  private static boolean sameLoginId(String loginId1, String loginId2)
  {
    if (case_sensitive)
      return loginId1.equals(loginId2);
    return loginId1.equalsIgnoreCase(loginId2);
  }

  /**
   * The rights of the authenticated user; the user servlet checks a request's command against them.
   */
  HcmdsPermission getPermission()
  {
    return this.permission;
  }

  /**
   * Requires the encoded password, unlike modifyAccount, which works with a plain one. It also
   * does not first confirm the account exists or validate the password against the security
   * configuration.
   */
  public void overwrite(HcmdsUserAccount account)
    throws HcmdsInvalidOperationException, HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsNotFoundException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("overwrite", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    checkArgument("overwrite", account);
    if (account.getEncodedPassword() == null)
      throw new HcmdsIllegalArgumentException("");
    if ((equalsLoginId(account.getLoginId(), "System")) && (account.getPermission() != null))
      throw new HcmdsInvalidOperationException(logger.putException("overwrite", "KAPM02229-E"));
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setUserAccount(account);
    userService.execute(71, request);
  }

  /**
   * The session needs the modifyAccount right. Every element is validated before anything is sent,
   * so one bad entry stops the whole batch; all accounts then go in a single command.
   */
  public void lockAccounts(HcmdsUserAccount[] accounts)
    throws HcmdsInvalidOperationException, HcmdsAuthorizationException, HcmdsIllegalArgumentException, HcmdsIOException, HcmdsUserManagementException
  {
    updateAuthData();
    if (!HcmdsUserManagementMethod.isExecutable("modifyAccount(HcmdsUserAccount)", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    checkNull("lockAccounts(HcmdsUserAccount[])", accounts);
    for (int i = 0; i < accounts.length; i++)
      checkArgument("lockAccounts(HcmdsUserAccount[])", accounts[i]);
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    request.setUserAccounts(accounts);
    userService.execute(170, request);
  }

  /**
   * Validates an account's credentials without creating a session, using the mode from HSSOContext
   * at call time.
   */
  public static void checkPassword(HcmdsUserAccount account)
    throws HcmdsIllegalArgumentException, HcmdsIOException, HcmdsAuthenticationException, HcmdsUserManagementException
  {
    checkPassword(account, isLocalMode());
  }

  static void checkPassword(HcmdsUserAccount account, boolean localMode)
    throws HcmdsIllegalArgumentException, HcmdsIOException, HcmdsAuthenticationException, HcmdsUserManagementException
  {
    new HcmdsUserManagementService().checkArgument("checkPassword(HcmdsUserAccount)", account);
    String loginId = account.getLoginId();
    String password = account.getPassword();
    if (password == null)
    {
      logger.putException("checkPassword(HcmdsUserAccount)", "KAPM02211-E");
      throw new HcmdsIllegalArgumentException(logger.getMessage("KAPM02211-E"));
    }
    USUserService userService = USUserService.getInstance(localMode);
    // The request carries the account's own credentials rather than a session's, since there is no
    // authenticated session in this static path.
    USDataObject request = new USDataObject(loginId, password);
    try
    {
      userService.execute(180, request);
    }
    catch (HcmdsUnsupportedCommandException e)
    {
      // Servers without the password check command are verified by authentication instead.
      userService.execute(10, request);
    }
  }

  /**
   * Asks the server for its version each time rather than returning the version stored at
   * authentication. A server that rejects command 0 as unsupported still reports its version
   * through the exception, and that value is returned.
   */
  public String getVersion()
    throws HcmdsAuthorizationException, HcmdsUserManagementException
  {
    if (!HcmdsUserManagementMethod.isExecutable("getVersion", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    String serverVersion = null;
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    try
    {
      serverVersion = userService.execute(0, request).getVersion();
    }
    catch (HcmdsUnsupportedCommandException e)
    {
      serverVersion = e.getVersion();
    }
    return serverVersion;
  }

  public String getAuthenticatedServer()
  {
    return this.authenticatedServer;
  }

  /**
   * Returns null when the server does not support command 220, so callers must treat null as
   * "unknown" rather than as a server type.
   */
  public String getAuthenticationServer()
    throws HcmdsAuthorizationException, HcmdsUserManagementException
  {
    if (!HcmdsUserManagementMethod.isExecutable("getAuthenticationServer", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    String serverType;
    try
    {
      serverType = userService.execute(220, request).getAuthServerType();
    }
    catch (HcmdsUnsupportedCommandException e)
    {
      return null;
    }
    return serverType;
  }

  /**
   * Returns false when the server does not support command 230, so an unsupported server cannot be
   * told apart from an unlocked system account.
   */
  public boolean getSystemAccountLock()
    throws HcmdsAuthorizationException, HcmdsUserManagementException
  {
    if (!HcmdsUserManagementMethod.isExecutable("getSystemAccountLock", this.permission))
      throw new HcmdsAuthorizationException(logger.getMessage("KAPM02215-E"));
    USUserService userService = USUserService.getInstance(this.isLocalMode);
    USDataObject request = createRequest();
    boolean locked;
    try
    {
      locked = userService.execute(230, request).getSystemAccountLockMode();
    }
    catch (HcmdsUnsupportedCommandException e)
    {
      return false;
    }
    return locked;
  }

  /**
   * Runs before most operations so that each command sees current authentication data. A held
   * repository is reported as HcmdsHeldRepositoryException and any integrated-management failure
   * as KAPM00116-E. Other exceptions from AuthDataCheck propagate unchanged.
   */
  private void updateAuthData()
    throws HcmdsUserManagementException
  {
    try
    {
      AuthDataCheck.execute();
    }
    catch (HSSOHeldRepositoryException e)
    {
      logger.putException("updateAuthData", "KAPM02294-E", e);
      throw new HcmdsHeldRepositoryException(logger.getMessage("KAPM02294-E"));
    }
    catch (HSSOIntegratedManageException e)
    {
      e.printStackTrace();
      logger.putException("updateAuthData", "KAPM00116-E", e);
      throw new HcmdsUserManagementException(logger.getMessage("KAPM00116-E"));
    }
  }
}
