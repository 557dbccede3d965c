/*
 * Serves as the local back end for user, resource-group, permission and security-setting requests,
 * all reached through the singleton's execute method with a numeric operation code. Each call
 * opens its own CIMClient to the repository, routes the request to a private helper and always
 * closes the client. Users, resource groups and permissions are repository instances; membership
 * and rights are association instances whose Antecedent holds the user path. Apart from
 * authentication, every operation runs under one static lock, and authentication takes that same
 * lock while it reads and updates lock state. Repository and I/O failures are turned into the
 * Hcmds exception types declared on execute.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.Common.SyncWinNum;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSApplication;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSRepository0500;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSRepositoryUtil;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HSSOServletException;
import com.elbelio.truenorth.HiCommand.Base.Hsso.HbaseAuthenticationModule;
import com.elbelio.truenorth.HiCommand.Base.Hsso.InternalUser.IUAccountUtil;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOContext;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOException;
import com.elbelio.truenorth.HiCommand.Base.HssoClient.HSSOServerException;
import com.elbelio.truenorth.HiCommand.Base.Logger.AuditLogManager;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMClient;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMHeldRepositoryException;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMInstance;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMObjectPath;
import com.elbelio.truenorth.HiCommand.Base.Repository.CIMUnavailableDatabaseException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * ユーザ管理サービスクラス
 * 
 * <pre>
 * サービスに必要なロジック部の実装を行っている。
 * </pre>
 */
public class USUserServiceLocal {
    
    //----------------------------------------------------------------------//
    //TNBラッパーの各名称
    //----------------------------------------------------------------------//
    // クラス名
    private static final String CLASS_SOFT    = "TNB_SoftwareFeature";
    /**
     * Class names used to build object paths and key instances. A user key combines CLASS_USER,
     * CLASS_SOFT, the HBase system name and the login id, as createUserKeyInstance shows.
     */
    private static final String CLASS_USER    = "TNB_AccountUser";
    private static final String CLASS_RESGROUP= "TNB_ResourceGroup";
    private static final String CLASS_PERMISSION= "TNB_Permission";
    private static final String CLASS_CHECKBOX= "TNB_PermissionCheckBoxInfo";
    private static final String CLASS_ROLE    = "TNB_PermissionRoleInfo";
    private static final String CLASS_APPLICATION = "TNB_ApplicationList"; 

    // アソシエーション名
    private static final String ASSOC_RESOURCE   ="TNB_AccountResource";
    /**
     * Both associations store the user path in Antecedent and the resource-group or permission
     * path in Dependent. The assign, delete and lookup methods all depend on that direction.
     */
    private static final String ASSOC_PERMISSION = "TNB_AccountPermission";

    // 属性名  
    private static final String ATT_CCNAME    = "CreationClassName";
    /**
     * Property names read and written on repository instances. Changing a value here changes which
     * property every getter, setter and property list in this class uses.
     */
    private static final String ATT_NAME      = "Name";
    private static final String ATT_SCCNAME   = "SystemCreationClassName";
    private static final String ATT_SYSNAME   = "SystemName";
    private static final String ATT_PASSWORD  = "Password";
    private static final String ATT_NUMBER    = "Number";
    private static final String ATT_FULLNAME  = "FullName";
    private static final String ATT_EMAIL     = "Email";
    private static final String ATT_DESCRIPTION= "Description";
    private static final String ATT_PRIORITY  = "Priority";
    private static final String ATT_APPNAME   = "ApplicationName";
    private static final String ATT_SERNAME   = "ServiceName";
    private static final String ATT_ELENAME   = "ElementName"; 
    private static final String ATT_CHCECKACT  = "CheckAction";
    private static final String ATT_PERON      = "PermissionsON";
    private static final String ATT_PEROFF     = "PermissionsOFF";
    private static final String ATT_PERMISSIONS= "Permissions";
    private static final String ATT_DISPNAME  = "DisplayName";
    private static final String ATT_INDIURL   = "IndicatorURL";
    private static final String ATT_LAUNCHURL = "LaunchURL";
    private static final String ATT_SSOVERSION= "SSOVersion";
    private static final String ATT_USERVERSION="UserVersion";
    private static final String ATT_ANTECEDENT= "Antecedent";
    private static final String ATT_DEPENDENT = "Dependent";
    private static final String ATT_ENABLE = "Enable";
    /**
     * AuthServer holds "internal" for users checked against the stored password. addUser and
     * modifyUser write "external" for others, and convertUser treats any value other than
     * "internal" as external.
     */
    private static final String ATT_AUTH_SERVER = "AuthServer";  //認証サーバ

    // HBaseのアプリケーション名
    private static final String HBASE = "HBase";
    
    // スーパーユーザ名
    private static final String SUPER_UID = "System";
    
    // 権限
    private static final String USER_MANAGEMENT = "User Management";
    private static final String ADMIN           = "Admin";
    /**
     * If a user is granted a right with this name, getPermission reports every Permission instance
     * in the repository instead of only the associated ones.
     */
    private static final String ALL_RIGHTS      = "All Rights";
    
    // リソースグループ
    private static final String ALL_GROUPS  = "HBase_RG_ALL";
    
    // 文字列"true"、"false"の定義
    private static final String TRUE  = "true";
    /**
     * String forms compared with or written to repository properties. TRUE must match the Enable
     * property exactly, and FALSE is the initial LockStatus of a new user.
     */
    private static final String FALSE = "false";
    
    // 変更モードの定義
    private static int MODE_NORMAL     = 0;
    /**
     * Modes for modifyUser. MODE_NORMAL applies the changes directly; MODE_EQUALS_PWD first
     * requires the given encoded password to equal the stored one.
     */
    private static int MODE_EQUALS_PWD = 1;
    
    //----------------------------------------------------------------------//
    //フィールド定義
    //----------------------------------------------------------------------//
    // ロガー
    private static final String MOD_CIM = "HBase CIM API";
    /**
     * One shared logger for all calls. Method names passed to it label the start, end and
     * exception entries.
     */
    private static USUserLogger logger = new USUserLogger("USUserServiceLocal");
    
    // メソッド名
    private static final String M_CHPER        = "changePermission";
    /**
     * Method-name labels for the logger, kept as constants so authenticate, checkPassword and
     * changePermission log under fixed names.
     */
    private static final String M_AUTH         = "authenticate";
    private static final String M_CHKPWD       = "checkPassword";
    
    // エラーメッセージID
    private static final String ERR_USER_NOT_FOUND = "KAPM02216-E";
    
    //メンバ変数定義
    private static USUserServiceLocal inst = new USUserServiceLocal();
    /**
     * Monitor that serializes every operation except the external-server step of authentication.
     * Reads of the user list and lock-count updates therefore never interleave within this JVM.
     */
    private static final Object _lock = new Object();

    //----------------------------------------------------------------------//
    //コンストラクタ
    //----------------------------------------------------------------------//
    /**
     * シングルトンのデフォルトコンストラクタ
     */
    private USUserServiceLocal() {   
    }

    /**
     * インスタンスを返す
     * @return USUserServiceLocal unique instance
     */
    public static USUserServiceLocal getInstance() {
        // The instance is built when the class loads, so every caller shares the same object and
        // its instance fields.
        return inst;
    }

    //----------------------------------------------------------------------//
    //パブリックメソッド(ユーザ管理サービスの入口)
    //----------------------------------------------------------------------//
    /**
     * ユーザ管理サービスの呼び出し口
     * 
     * <pre>
     * 操作コードに応じた処理を行い、結果を出力データオブジェクトに格納して返す。
     * </pre>
     * @param opeCode 操作コード
     * @param inData  入力データオブジェクト
     * @return　USDataObject 出力データオブジェクト
     * @throws HcmdsAuthenticationException
     * @throws HbaseRepositoryUnavailableException
     * @throws HcmdsIOException
     * @throws HcmdsNotFoundException
     * @throws HcmdsAlreadyExistException
     * @throws HcmdsExAuthCommunicationException
     * @throws HcmdsUserManagementException
     * @throws HcmdsHeldRepositoryException
     */
    USDataObject execute(int opeCode, USDataObject  inData)
      throws HcmdsAuthenticationException,
             HbaseRepositoryUnavailableException,
             HcmdsIOException,
             HcmdsNotFoundException,
             HcmdsAlreadyExistException,
             HcmdsExAuthCommunicationException,
             HcmdsUserManagementException,
             HcmdsHeldRepositoryException {

        // Dispatches on opeCode and packs whatever the chosen helper produced into a fresh
        // USDataObject. Fields that the operation does not fill stay null, or false for the lock
        // mode.
        final String method = "execute";
        logger.putMethodStart(method);
        // 入力データを保持
        input = inData;
        CIMClient cimClient = null;
        try {
          //CIMClient(ローカル)の生成と設定
            logger.putExternalStart(method, MOD_CIM);
            // A new client is opened for every request with the internal SSO context. The finally
            // block below closes it on both success and failure.
            cimClient = new CIMClient(HbaseAuthenticationModule.getInternalHSSOContxt());
            HcmdsUserAccount[] userInfo = null;
            HcmdsResourceGroup[] groupInfo = null;

            String authSrvType = null;
            String authSrvName = null;
            boolean sysAccountLockMode = false;
            HcmdsSecurityConfiguration config = null;
            // Code 10 is handled outside _lock because authenticate takes the lock itself. This
            // keeps the LDAP or RADIUS round trip out of the critical section.
            if(opeCode == 10){
              // ユーザ認証
              userInfo = new HcmdsUserAccount[1];
              userInfo[0] = authenticate(cimClient,
                                         inData.getAuthUserId(),
                                         inData.getAuthPassword());
              // Records which server accepted the login. This stays null for users checked
              // locally, because authenticate sets it only on the ldap and radius paths.
              authSrvName = userInfo[0].getAuthenticatedServer();
            } else {
                // Every other operation holds the lock for its whole run, including multi-step
                // sequences such as delete-then-create of associations.
                synchronized(_lock) {

                    switch(opeCode){
                      // Code 0 does nothing, so the caller still gets a result object that carries
                      // only the version string and default fields.
                      case 0:
                          break;
                      case 20:
                          userInfo = new HcmdsUserAccount[1];
                          userInfo[0] = getUser(cimClient,inData.getUserId());
                          break;
                        // Passing null asks getUsers for every user; code 40 passes a group so
                        // that only its members come back.
                        case 30:
                          userInfo = getUsers(cimClient, null);
                          break;
                        case 40:
                          userInfo = getUsers(cimClient, inData.getResourceGroup());
                          break;
                        case 50:
                          userInfo = new HcmdsUserAccount[1];
                          userInfo[0] = addUser(cimClient,
                                                inData.getUserAccount());
                          break;
                        case 60:
                          deleteUser(cimClient, inData.getUserId());
                          break;
                        // Codes 70 and 71 differ only in the mode. Code 71 rejects the change
                        // unless the supplied encoded password matches the stored one.
                        case 70:
                          modifyUser(cimClient, inData.getUserAccount(), MODE_NORMAL);
                          break;
                        case 71:
                          modifyUser(cimClient, inData.getUserAccount(), MODE_EQUALS_PWD);
                          break;
                        case 80:
                          groupInfo = new HcmdsResourceGroup[1];
                          groupInfo[0] = getResourceGroup(cimClient,
                                                          inData.getResourceGroup());
                          break;
                        // Code 80 looks a group up by its id key. Code 81 scans all groups for a
                        // matching application type and display name.
                        case 81:
                          groupInfo = new HcmdsResourceGroup[1];
                          groupInfo[0]
                            = getResourceGroupWithName(cimClient, inData.getResourceGroup());
                          break;
                        case 90:
                          groupInfo = getResourceGroups(cimClient, null);
                          break;
                        case 100:
                          groupInfo
                            = getResourceGroups(cimClient, inData.getUserId());
                          break;
                        case 110:
                          groupInfo = new HcmdsResourceGroup[1];
                          groupInfo[0] = addResourceGroup(cimClient,
                                                          inData.getResourceGroup());
                          break;
                        case 120:
                          deleteResourceGroup(cimClient,
                                              inData.getResourceGroup());
                          break;
                        case 130:
                          modifyResourceGroup(cimClient,inData.getResourceGroup());
                          break;
                        // Code 140 replaces the first user's group links for the given
                        // application. Code 150 replaces the first group's user links; both then
                        // link every user to every group.
                        case 140:
                          assignResourceGroups(cimClient,140,
                                               inData.getUserAccounts(), inData.getResourceGroups(),
                                               inData.getApplication());
                          break;
                        case 150:
                          assignResourceGroups(cimClient,150,
                                               inData.getUserAccounts(), inData.getResourceGroups(),
                                               inData.getApplication());
                          break;
                        case 160:
                          // Reads the whole security configuration. Codes 190, 200 and 210 write
                          // back only the password, lock or session keys respectively.
                          config = USSecurityConfigurationLocal.read();
                          break;
                        case 170:
                          lockUsers(cimClient, inData.getUserAccounts());
                          break;
                        // Success is signalled only by checkPassword returning; a mismatch or
                        // unknown user surfaces as HcmdsAuthenticationException.
                        case 180:
                          userInfo = new HcmdsUserAccount[1];
                          checkPassword(cimClient,
                                        inData.getAuthUserId(),
                                        inData.getAuthPassword());
                          break;
                        // Each write call gets the key subset that limits which settings are taken
                        // from the supplied configuration.
                        case 190:
                          new USSecurityConfigurationLocal().write(inData.getConfiguration(),
                                                                   USSecurityConfigurationLocal.PASSWORD_KEYS);
                          break;
                        case 200:
                          new USSecurityConfigurationLocal().write(inData.getConfiguration(),
                                                                   USSecurityConfigurationLocal.LOCK_KEYS);
                          break;
                        case 210:
                          new USSecurityConfigurationLocal().write(inData.getConfiguration(),
                                                                   USSecurityConfigurationLocal.SESSION_KEYS);
                          break;
                        case 220:
                          authSrvType = getAuthServerType();
                          break;
                        case 230:
                          sysAccountLockMode = getSystemAccountLockMode();
                          break;
                        // An unknown code is rejected before any repository change is attempted.
                        default:
                          String msg = logger.putException(method, "KAPM02223-E");
                          throw new HcmdsUserManagementException(msg);
                      }
                }
            }
            // 取得結果を返す
            USDataObject usDataObject = new USDataObject(null, null);
            usDataObject.setUserAccounts(userInfo);
            usDataObject.setResourceGroups(groupInfo);
            // API version reported to callers, independent of the operation performed.
            usDataObject.setVersion("6.1");                  // API VERSION
            usDataObject.setAuthServerType(authSrvType);     // Auth Server Type
            usDataObject.setAuthenticatedServer(authSrvName);// Authenticated Server
            usDataObject.setSystemAccountLockMode(sysAccountLockMode);
            usDataObject.setConfiguration(config);
            logger.putExternalTerminate(method, MOD_CIM);
            logger.putMethodEnd(method);
            return usDataObject;
        } catch(CIMUnavailableDatabaseException e){
            String msg = logger.putException(method, "KAPM02227-E", e);
            throw new HbaseRepositoryUnavailableException(msg, e);
        } catch(CIMHeldRepositoryException e){
            String msg = logger.putException(method, "KAPM02294-E", e);
            throw new HcmdsHeldRepositoryException(msg, e);
        } catch(CIMException e){
            String msg = logger.putException(method, "KAPM02222-E", e);
            throw new HcmdsIOException(msg, e);
        } catch(HSSOException e){
            String msg = logger.putException(method, "KAPM02222-E", e);
            throw new HcmdsIOException(msg, e);
        } catch(IOException e){
            String msg = logger.putException(method, "KAPM02222-E", e);
            throw new HcmdsIOException(msg, e);
        } catch(RuntimeException e) {
            String msg = logger.putException(method, "KAPM02253-E", e);
            throw new HcmdsIOException(msg, e);
      } finally {
          // Runs on every exit path, so the per-call client never outlives the request.
          if(cimClient != null){
              cimClient.close();
              cimClient = null;
          }
    }
  }
    
    //----------------------------------------------------------------------//
    //プライベートメソッド
    //----------------------------------------------------------------------//
    /**
     * ユーザを追加する
     * @param cimClient         CIMClient
     * @return　追加したユーザ
     * @throws CIMException
     * @throws HcmdsAlreadyExistException
     * @throws HcmdsUserManagementException
     */
    private HcmdsUserAccount addUser(CIMClient cimClient, HcmdsUserAccount user)
      throws CIMException, HcmdsAlreadyExistException, HcmdsUserManagementException {
        // Creates the user instance, then writes its permission links, then reads the user back.
        // Each failure is written to the audit log before it is rethrown.
        final String method = "addUser";
        logger.putMethodStart(method);
        String[] param = new String[1];
        param[0] = "user";
        String[] paramV = new String[1];
        paramV[0] = user.toString();
        logger.putParameter(method, param, paramV);
        USUserAuditLogger uAuditLog = new USUserAuditLogger();
        // Userを作成
        HcmdsUserAccount uuUser;
        CIMInstance uuInst;
        try {
            // 大文字／小文字を区別しない場合は重複チェックを行う
            if(! HcmdsUserManagementService.case_sensitive){
                // In case-insensitive mode the repository key alone cannot catch "Alice" versus
                // "alice", so every user is scanned first. In case-sensitive mode an exact
                // duplicate is caught by createInstance below.
                CIMInstance uuuInst
                = getUserInstanceIgnoreCase(cimClient, user.getLoginId());
                if(uuuInst != null){
                    uAuditLog.putAuditUserAPIFailed("KAPM07242-E",
                        new Object[]{user.getLoginId()});
                    String msg = logger.putException(method, "KAPM02218-E");
                    throw new HcmdsAlreadyExistException(msg);
                }
            }
            // インスタンス生成
            uuInst = createUserKeyInstance(cimClient, user.getLoginId());
            
            // 追加項目を設定
            // エンコード済みパスワードが無い場合はエンコードする
            String password = user.getEncodedPassword();
            // An already encoded password is stored as given; otherwise the plain password is
            // encoded here. Only encoded values ever reach the repository.
            if(password == null){
                password = HcmdsUserUtil.encodePassword(user.getPassword());
            }
            HSRepositoryUtil.setProperty(uuInst, ATT_PASSWORD, password);

            String uniqueKey = user.getUniqueKey();
            // Without a supplied unique key one is generated as "USER_" followed by the SyncWinNum
            // value, for example "USER_42" when that value is 42.
            if(uniqueKey == null) {
                uniqueKey = new StringBuffer()
                  .append("USER_").append(SyncWinNum.getSyncWinNum()).toString();
            }
            HSRepositoryUtil.setProperty(uuInst, ATT_NUMBER, uniqueKey);

            HSRepositoryUtil.setProperty(uuInst, ATT_FULLNAME, user.getPlainFullName());
            HSRepositoryUtil.setProperty(uuInst, ATT_EMAIL, user.getEmail());
            HSRepositoryUtil.setProperty(uuInst, ATT_DESCRIPTION, user.getDescription());
            
            // ロック機能対応による追加
            HSRepositoryUtil.setProperty(uuInst, "LockStatus", FALSE);
            // New users always start unlocked with zero failed logins, whatever the supplied
            // account object says.
            HSRepositoryUtil.setProperty(uuInst, "LoginFailedCount", new Integer(0));
            // 外部認証サーバ対応による追加
            if(user.isExAuthServer()) {
                // The account's external flag decides the AuthServer value; authenticate later
                // uses it to choose the local or the external check.
                HSRepositoryUtil.setProperty(uuInst, ATT_AUTH_SERVER, "external");
            }
            else {
                HSRepositoryUtil.setProperty(uuInst, ATT_AUTH_SERVER, "internal");
            }

            // ユーザを作成
            cimClient.createInstance(uuInst.getObjectPath(), uuInst);
        } catch(CIMException e){
            // Any repository failure during creation is audited. Only the "already exists" ID is
            // turned into HcmdsAlreadyExistException; other IDs pass through unchanged.
            uAuditLog.putAuditUserAPIFailed("KAPM07242-E", new Object[]{user.getLoginId()});
            if (e.getID().equals("CIMElement already exists.")) {
                String msg = logger.putException(method, "KAPM02218-E", e);
                throw new HcmdsAlreadyExistException(msg, e);
            }
            throw e;
        }
        // These steps run after the instance is created. A failure here is audited and rethrown
        // but does not remove the new user instance.
        try {
            // Permissionの変更
            changePermission(cimClient, uuInst, user);
            // 取得して返す
            uuUser = getUser(cimClient, user.getLoginId());
        } catch(CIMException e){
            uAuditLog.putAuditUserAPIFailed("KAPM07242-E", new Object[]{user.getLoginId()});
            throw e;
        } catch(HcmdsUserManagementException e){
            uAuditLog.putAuditUserAPIFailed("KAPM07242-E", new Object[]{user.getLoginId()});
            throw e;
        }
        // Success is audited only after the user has been read back with its permissions.
        uAuditLog.putAuditUserAPISuccess("KAPM07241-I", new Object[]{user.getLoginId()});

        logger.putMethodEnd(method);
        return uuUser;
    }
    
        
    /**
     * ユーザ情報を変更する
     * @param cimClient         CIMClient
     * @return　なし
     * @throws CIMException
     * @throws HcmdsNotFoundException
     * @throws HcmdsUserManagementException
     */
    private void modifyUser(CIMClient cimClient, HcmdsUserAccount user, int modifyMode)
      throws CIMException, HcmdsNotFoundException, HcmdsUserManagementException {
        // Applies only the non-null fields of the supplied account with a partial setInstance,
        // then rewrites permission links. A "cannot be found" repository error becomes
        // HcmdsNotFoundException.
        final String method = "modifyUser";
        logger.putMethodStart(method);
        CIMInstance uuInst = null;
        USUserAuditLogger uAuditLog = new USUserAuditLogger();
        String[] loginId = new String[1];
        try {
            // パスワード一致モードの場合はパスワードを事前チェックする
            if(modifyMode == MODE_EQUALS_PWD){
                // Reads the stored encoded password for comparison with the caller's encoded
                // password.
                HcmdsUserAccount user2 =
                getUser(cimClient, user.getLoginId(), true);
                String orgPwd = user2.getPassword();
                String specPwd = user.getEncodedPassword();
                // A mismatch is raised with the same ID as a missing user, so the caller receives
                // HcmdsNotFoundException and nothing is changed.
                if(!orgPwd.equals(specPwd)){
                    throw new CIMException("CIMElement cannot be found.");
                }
            }
            // 大文字／小文字を区別する場合
            if(HcmdsUserManagementService.case_sensitive){
                // インスタンス作成
                uuInst = createUserKeyInstance(cimClient,user.getLoginId());
            }
            // 大文字／小文字を区別しない場合
            else{
                // In case-insensitive mode the real stored instance is found by scanning, so its
                // exact key is used for the update.
                uuInst = getUserInstanceIgnoreCase(cimClient, user.getLoginId());
                if(uuInst == null){
                    throw new CIMException("CIMElement cannot be found.");
                }
            }
            // 各変更項目を取得
            String password = user.getPassword();
            String fullName = user.getPlainFullName();
            String email = user.getEmail();
            String description = user.getDescription();

            // ロック機能対応による追加
            String status     = user.getStatus();              // Read
            int    failTimes  = user.getFailureTimes();        // Read
            // 外部認証サーバ対応による追加
            String authSrv    = user.getAuthServerType();      // Read Only
            
            // Arrayにプロパティを追加し、最後に変更する
            ArrayList propertyList = new ArrayList();
            
            // 変更項目があれば設定する
            if(password != null){
                // The password arrives in plain form and is encoded here. For the built-in System
                // account the encoded value is also written to the static password file, which
                // authenticate and checkPassword read in place of the repository value.
                if(equalsLoginId(user.getLoginId(), SUPER_UID)){
                    setStaticPassword(HcmdsUserUtil.encodePassword(password));
                }
                HSRepositoryUtil.setProperty(uuInst, ATT_PASSWORD, HcmdsUserUtil.encodePassword(password));
                propertyList.add(ATT_PASSWORD);
            }

            if(fullName != null){
                HSRepositoryUtil.setProperty(uuInst, ATT_FULLNAME, fullName);
                propertyList.add(ATT_FULLNAME);
            }
            if(email != null){
                HSRepositoryUtil.setProperty(uuInst, ATT_EMAIL, email);
                propertyList.add(ATT_EMAIL);
            }
            if(description != null){
                HSRepositoryUtil.setProperty(uuInst, ATT_DESCRIPTION, description);
                propertyList.add(ATT_DESCRIPTION);
            }
            
            //ユーザ変更APIにおけるロック処理を追加
            if(status != null) {
                // Setting any status writes LockStatus from isLocked, so a status that is not the
                // locked one unlocks the user.
                HSRepositoryUtil.setProperty(uuInst, "LockStatus",
                                    String.valueOf(user.isLocked()));
              propertyList.add("LockStatus");
            }
            // ロックされた場合の制御
            if(user.isLocked()) {
                // Locking always resets the failure count to zero. Otherwise a count of zero or
                // more is written as given, and a negative count leaves LoginFailedCount
                // unchanged.
                HSRepositoryUtil.setProperty(uuInst, "LoginFailedCount", new Integer(0));
              propertyList.add("LoginFailedCount");
            }
            else if(failTimes >= 0) {
                HSRepositoryUtil.setProperty(uuInst, "LoginFailedCount", new Integer(failTimes));
              propertyList.add("LoginFailedCount");
            }

            // 外部認証サーバ対応による追加
            // 認証サーバ種別が指定された場合のみ設定する
            if (authSrv != null) {
                // AuthServer changes only when a server type is supplied; the external flag then
                // chooses "external" or "internal".
                if(user.isExAuthServer()) {
                    HSRepositoryUtil.setProperty(uuInst, ATT_AUTH_SERVER, "external");
                 }
                else {
                    HSRepositoryUtil.setProperty(uuInst, ATT_AUTH_SERVER, "internal");
                 }
                propertyList.add(ATT_AUTH_SERVER);
            }
            
            // 変更項目がある場合のみインスタンスを変更する
            int propertyLength = propertyList.size();
            // With no changed field, setInstance is skipped entirely, but permissions are still
            // processed below.
            if(propertyLength > 0){
                String[] properties = new String[propertyLength];
                propertyList.toArray(properties);
                //インスタンスを変更
                cimClient.setInstance(uuInst.getObjectPath(), uuInst, false, properties);
            }
        } catch(CIMException e){
            // Failures before the permission step are audited with the modify-failure ID. Only the
            // not-found ID is translated.
            uAuditLog.putAuditUserAPIFailed("KAPM07244-E", new Object[]{user.getLoginId()});
            if (e.getID().equals("CIMElement cannot be found.")) {
                String msg = logger.getMessage(ERR_USER_NOT_FOUND);
                throw new HcmdsNotFoundException(msg, e);
            } else {
                throw e;
            }
        } catch(HcmdsNotFoundException e){
            uAuditLog.putAuditUserAPIFailed("KAPM07244-E", new Object[]{user.getLoginId()});
            throw e;
        } catch(HcmdsUserManagementException e){
            uAuditLog.putAuditUserAPIFailed("KAPM07244-E", new Object[]{user.getLoginId()});
            throw e;
        }
        // Permission links are rewritten after the property update. If the account carries no
        // permission object, changePermission leaves the links untouched.
        try {
            // Permissionの変更
            changePermission(cimClient, uuInst, user);
        } catch(CIMException e){
            uAuditLog.putAuditUserAPIFailed("KAPM07244-E", new Object[]{user.getLoginId()});
            throw e;
        }
        uAuditLog.putAuditUserAPISuccess("KAPM07243-I", new Object[]{user.getLoginId()});

        logger.putMethodEnd(method);
    }
   
    /**
     * ユーザロック処理
     * @param cimClient
     * @param userInfoList
     * @throws HcmdsUserManagementException
     * @throws CIMException
     * @throws HSSOServerException
     * @throws IOException
     */
    private void lockUsers(CIMClient cimClient, HcmdsUserAccount[] userInfoList)
      throws CIMException, HcmdsUserManagementException, HSSOServerException, IOException {
      // Locks each listed user through modifyUser and then ends that user's SSO sessions. A user
      // that is not found is skipped and the rest are still processed.
      final String method = "lockUsers";
      logger.putMethodStart(method);
      // ロックをかける
      for(int i=0; i<userInfoList.length; i++) {
        try {
            HcmdsUserAccount user = userInfoList[i];
            // Marking the account object locked makes modifyUser write LockStatus true and reset
            // LoginFailedCount to zero.
            user.setStatus(HcmdsUserAccount.LOCKED);
            modifyUser(cimClient, user, MODE_NORMAL);
            // ロックしたユーザのセッションを無効化する
            HSSOContext.invalidateSessions(user.getLoginId());
        } catch(HcmdsNotFoundException e) {
            // ユーザが見つからない場合は無視する
        }
      }
      logger.putMethodEnd(method);
    }

    /**
     * ユーザを認証する
     * @param cimClient         CIMClient
     * @return　認証したユーザ
     * @throws HcmdsIOException
     * @throws HcmdsAuthenticationException
     * @throws HcmdsExAuthCommunicationException
     * @throws HcmdsUserManagementException
     * @throws CIMException
     */
    private HcmdsUserAccount authenticate(CIMClient cimClient, 
                            String loginid, String password) 
        throws HcmdsIOException,
               HcmdsAuthenticationException,
               HcmdsExAuthCommunicationException,
               HcmdsUserManagementException,
               CIMException{
        // Checks a login and keeps the failed-login count and lock state up to date. The
        // repository part runs under _lock; LDAP or RADIUS verification happens after the lock is
        // released.
        final String method = M_AUTH;
        logger.putMethodStart(method);

        // -------------------------------------------------------------------------
        // ロックに関する処理を同期ブロック内で行う
        HcmdsUserAccount   userInfo  = null;  //処理に使用するアカウント情報
        String serverType;                     //外部認証のタイプ
        // -------------------------------------------------------------------------
        synchronized (_lock) {
            // 認証ログのマネージャ生成
            AuditLogManager logManager = null;
            String funcName = "UserManagement";

            // Reuses the registered audit manager for this function, or creates one when none is
            // registered yet.
            logManager = AuditLogManager.getInstance(funcName);
            if(logManager == null){
                logManager = new AuditLogManager(
                                    funcName, funcName, "HBase-SSO");
            }

            boolean builtinAccount;
            // The built-in account is detected with the same case rule as login ids. Its password
            // comes from the static file, and it is never sent to an external server.
            if(HcmdsUserManagementService.case_sensitive) {
                builtinAccount = loginid.equals(SUPER_UID);
            }
            else{
                builtinAccount = loginid.equalsIgnoreCase(SUPER_UID);
            }
            // ユーザ情報を取得し、パスワードが一致するか判断する
            String[] attr = new String[2];
            String registeredPwd;
            try{
                // パスワードを取得しておき、比較する
                userInfo = getUser(cimClient, loginid, true);

                // The built-in account's stored password is replaced by the static file's value,
                // so later comparisons use the file.
                if(builtinAccount) {
                    userInfo.setPassword(getStaticPassword());
                }

                registeredPwd = userInfo.getPassword();
            }
            // ユーザが存在しなかった場合
            catch(HcmdsNotFoundException e){
                // An unknown login id is written to the audit trail with the entered uid and then
                // reported as an authentication failure, not as not-found.
                attr[0] = loginid;
                final String msgId = "KAPM02291-W";
                String[] msgParam = new String[1];
                msgParam[0] = logger.getMessage("AUTH_FAILED_NOT_FOUND", attr);
                String msg = logger.put(method, msgId, msgParam);
                // The fixed run of commas leads the trace body; the quoted message text is
                // appended after it.
                StringBuffer addMsg  = new StringBuffer(",,,,,,,,,,,BasicLog,,,");

                // レスポンスメッセージを作成
                logManager.putTrace(
                        4, // タイプ
                        null,  // クライアントIPaddress
                        null,  // パス
                        "Authentication",   // 種別
                        "Failed",           // 結果
                        new StringBuffer()
                          .append("uid=").append(attr[0]).toString(),//identifier  // 識別子(入力uid)
                        msgId,//メッセージID
                        addMsg.append('"').append(msg).append('"').toString()); //本文
                throw new HcmdsAuthenticationException(msg);
            }

            // =======================================================================
            // user認証始め
            // =======================================================================
            // ユーザがロックされていた場合
            attr[0] = userInfo.getLoginId();
            // A locked account fails before any password check. Its failure count is not
            // increased, so further attempts leave it unchanged.
            if(userInfo.isLocked()){
                final String msgId = "KAPM02291-W";
                String[] msgParam = new String[1];
                msgParam[0] = logger.getMessage("AUTH_FAILED_LOCKED", attr);
                String msg = logger.put(method, msgId, msgParam);
                StringBuffer addMsg  = new StringBuffer(",,,,,,,,,,,BasicLog,,,");
                logManager.putTrace(
                        4, // タイプ
                        null,  // クライアントIPaddress
                        null,  // パス
                        "Authentication",   // 種別
                        "Failed",           // 結果
                        new StringBuffer().
                        append("uid=").append(attr[0]).toString(),//identifier  // 識別子(入力uid)
                        msgId,//メッセージID
                        addMsg.append('"').append(msg).append('"').toString());//本文
                throw new HcmdsAuthenticationException(msg);
            }

            // 外部認証でのチェックを行う
            //外部認証のタイプを取得
            ExternalAuthenticationConfiguration uc = new ExternalAuthenticationConfiguration();
            // The external server type is read on every call, so a change to the external-auth
            // configuration takes effect on the next login.
            serverType = uc.getServerType();

            // The local password check runs unless the user is external, not built in, and the
            // server type is "ldap" or "radius". In that case control leaves the lock and goes to
            // the matching login module.
            if(builtinAccount || !userInfo.isExAuthServer() || 
               !serverType.equals("ldap")) {
                  if(builtinAccount || !userInfo.isExAuthServer() ||
                    !serverType.equals("radius")) {

                      // パスワードが一致しない場合
                      String eventPass = HcmdsUserUtil.encodePassword(password);//エンコードして比較する

                      // 失敗回数を取得しておく
                      int lfCount = userInfo.getFailureTimes();

                      // The entered password is encoded before comparison, because stored values
                      // are always encoded.
                      if(!eventPass.equals(registeredPwd)){
                          // ログに記載
                          ++lfCount;
                          // The count shown in the failure message already includes this attempt,
                          // for example 3 when two failures were stored.
                          attr[1] = String.valueOf(lfCount);
                          final String msgId = "KAPM02291-W";
                          String[] msgParam = new String[1];
                          msgParam[0] = logger.getMessage("AUTH_FAILED_NORMAL", attr);
                          String msg = logger.put(method, msgId, msgParam);
                          StringBuffer addMsg  = new StringBuffer(",,,,,,,,,,,BasicLog,,,");

                          // レスポンスメッセージを作成
                          logManager.putTrace(
                                  4, // タイプ
                                  null,  // クライアントIPaddress
                                  null,  // パス
                                  "Authentication",   // 種別
                                  "Failed",           // 結果
                                  new StringBuffer().
                                  append("uid=").append(attr[0]).toString(),//identifier  // 識別子(入力uid)
                                  msgId,//メッセージID
                                  addMsg.append('"').append(msg).append('"').toString()); //本文
                          //
                          // ここからがユーザロック処理
                          //

                          // 認証設定を読み出しておく
                          HcmdsUserManagementService usmt = HcmdsUserManagementService.newInstance(
                                                                new HcmdsUserAccount("hbaspeer", IUAccountUtil.HBASE_PWD));
                          // A lock number of zero turns counting off. The built-in account is
                          // counted only when isBuiltinAccountSupport returns true.
                          int failNum = usmt.getSecurityConfiguration().getLockNumber();
                          if((failNum != 0 && !builtinAccount) ||
                              (failNum != 0 && builtinAccount &&
                              HcmdsUserManagementCheckService.isBuiltinAccountSupport())) {

                            // ユーザの情報を変更する無名ユーザを作成
                            HcmdsUserAccount newUser = new HcmdsUserAccount(loginid, null);
                            // With a limit of 3 and 1 stored failure, lfCount becomes 2 and is
                            // only saved. With 2 stored failures, lfCount becomes 3, which is not
                            // below 3, so the account is locked and its count reset.
                            if(lfCount < failNum) {
                                // 失敗回数を設定するのみ
                                newUser.setFailureTimes(lfCount);
                            }
                            else {
                                // The lock is written both to the log and, as an alarm, to the
                                // audit trail with the uid.
                                logger.put(method, "KAPM02292-W", attr);
                                logManager.putTrace(
                                          4, // タイプ
                                          null,  // クライアントIPaddress
                                          null,  // パス
                                          "Authentication",   // 種別
                                          "Failed",           // 結果
                                          new StringBuffer().
                                            append("uid=").append(attr[0]).toString(),//identifier  // 識別子(入力uid)
                                          "KAPM02292-W",//ALARMメッセージID
                                          new StringBuffer().
                                          append(",,,,,,,,,,,BasicLog,,,").
                                          append('"').
                                          append(logger.put(method, "KAPM02292-W", attr)).
                                          append('"').
                                          toString());
                                // ロックをかける
                                newUser.setStatus(HcmdsUserAccount.LOCKED);
                            }
                            // ユーザを変更
                            modifyUser(cimClient, newUser, MODE_NORMAL);
                          }
                          // 認証失敗をスロー
                          throw new HcmdsAuthenticationException(msg);
                      }

                      // パスワードが一致した場合
                      logger.put(method, "KAPM02290-I", attr);
                      // 失敗回数をゼロクリアする
                      if(lfCount != 0){
                          // ユーザの情報を変更する無名ユーザを作成し、コール
                          HcmdsUserAccount newUser = new HcmdsUserAccount(loginid, null);
                          // A successful login clears a nonzero failure count. When the count is
                          // already zero, no repository write happens.
                          newUser.setFailureTimes(0);
                          // ユーザを変更
                          modifyUser(cimClient, newUser, MODE_NORMAL);
                      }
                      // Local authentication returns here while still holding the lock, leaving
                      // AuthenticatedServer unset.
                      logger.putMethodEnd(method);
                      return userInfo;
                  }
              }
        }

        // -------------------------------------------------------------------------
        // ここから外部サーバによる認証確認
        // -------------------------------------------------------------------------
        if(serverType.equals("ldap")) {
            // ログイン実行
            LdapLoginModule lm = new LdapLoginModule(loginid, password);
            // Reaching this point means the user is external and serverType is "ldap" or "radius".
            // Failures from the login module propagate to the caller, and the failure count is not
            // updated.
            lm.authenticate();
            userInfo.setAuthenticatedServer("ldap");
        }
        else {
            // The else branch covers only "radius", because other types were handled locally under
            // the lock.
            RadiusLoginModule lm = new RadiusLoginModule(loginid, password);
            lm.authenticate();
            userInfo.setAuthenticatedServer("radius");
        }
        // =======================================================================
        // user認証終わり
        // =======================================================================

        logger.putMethodEnd(method);
        return userInfo;
    }
    
    /**
     * ユーザのパスワードを認証する
     * @param cimClient         CIMClient
     * @return　なし
     * @throws HcmdsIOException
     * @throws HcmdsAuthenticationException
     * @throws HcmdsUserManagementException
     * @throws CIMException
     */
    private void checkPassword(CIMClient cimClient, String loginid, 
      String password)
      throws HcmdsIOException, HcmdsAuthenticationException,
            HcmdsUserManagementException, CIMException{
      
        // Verifies a password like authenticate but never touches failure counts, lock status or
        // external servers. Success is signalled only by returning normally.
        final String method = M_CHKPWD;
        logger.putMethodStart(method);
        
         // The same case rule as authenticate identifies the built-in account, whose password is
         // taken from the static file.
         boolean builtinAccount;
         if(HcmdsUserManagementService.case_sensitive) {
             builtinAccount = loginid.equals(SUPER_UID);
         }
         else{
              builtinAccount = loginid.equalsIgnoreCase(SUPER_UID);
         }
         // ユーザ情報を取得し、パスワードが一致するか判断する
         // 失敗回数は処理しない。

         HcmdsUserAccount userInfo = null;
         String attr[] = new String[2];
         String registeredPwd;
         try{
             // パスワードを取得しておき、比較する
             userInfo = getUser(cimClient, loginid, true);
             if(builtinAccount) {
               userInfo.setPassword(getStaticPassword());
             }
             registeredPwd = userInfo.getPassword();
         }
         // ユーザが存在しなかった場合
         catch(HcmdsNotFoundException e){
             attr[0] = loginid;
             final String msgId = "KAPM02291-W";
             String[] msgParam = new String[1];
             msgParam[0] = logger.getMessage("AUTH_FAILED_NOT_FOUND", attr);
             String msg = logger.put(method, msgId, msgParam);
             throw new HcmdsAuthenticationException(msg);
         }

         // パスワードが一致しない場合
         String eventPass = HcmdsUserUtil.encodePassword(password);//エンコードして比較する
         // A mismatch reports a fixed count of "0" in the message, because this check does not
         // count failures.
         if(!eventPass.equals(registeredPwd)){

             // レスポンスメッセージを作成
             attr[0] = userInfo.getLoginId();
             attr[1] = "0";//失敗回数は無視する
             final String msgId = "KAPM02291-W";
             String[] msgParam = new String[1];
             msgParam[0] = logger.getMessage("AUTH_FAILED_NORMAL", attr);
             String msg = logger.put(method, msgId, msgParam);
             // パスワードエラーの例外をスロー
             throw new HcmdsAuthenticationException(msg);

         }
         logger.putMethodEnd(method);
    }

    /**
     * ユーザを取得する。パスワードは取得しない。
     * @param cimClient         CIMClient
     * @return　取得したユーザ
     * @throws HcmdsNotFoundException
     * @throws HcmdsUserManagementException
     * @throws CIMException
     */
    private HcmdsUserAccount getUser(CIMClient cimClient, String loginid)
        throws HcmdsNotFoundException,
               HcmdsUserManagementException,
               CIMException{
        // The public-facing lookup always removes the password from the returned account.
        return getUser(cimClient, loginid, false);
    }

    /**
     * ユーザを取得する。passwordオプション付き。
     * true:パスワードも取得する
     * false:パスワード取得しない
     * @param cimClient         CIMClient
     * @return　取得したユーザ
     * @throws HcmdsNotFoundException
     * @throws HcmdsUserManagementException
     * @throws CIMException
     */
    private HcmdsUserAccount getUser(CIMClient cimClient, 
                                     String loginid,
                                     boolean reqPass)
        throws HcmdsNotFoundException,
               HcmdsUserManagementException,
               CIMException{
        // Loads one user with its permission set. A "cannot be found" ID from the repository, or a
        // missing case-insensitive match, becomes HcmdsNotFoundException; other repository errors
        // pass through.
        final String method = "getUser";
        logger.putMethodStart(method);
        CIMInstance uuInst = null;
        try {
            // 大文字／小文字を区別する場合
            if(HcmdsUserManagementService.case_sensitive){
                // インスタンス生成
                CIMInstance keyInst = createUserKeyInstance(cimClient, loginid);
                // 取得対象プロパティを設定
                String[] properties = {ATT_NAME,
                                       ATT_PASSWORD,
                                       ATT_NUMBER,
                                       ATT_FULLNAME,
                                       ATT_DESCRIPTION,
                                       ATT_EMAIL,
                                       "LockStatus",
                                       "LoginFailedCount",
                                       ATT_AUTH_SERVER
                                       };
                // インスタンスを取得
                uuInst = cimClient.getInstance(keyInst.getObjectPath(), 
                                  false, false, false, properties);
            }
            // 大文字／小文字を区別しない場合
            else{
                // The scan returns null on no match, which is rethrown with the not-found ID so
                // both modes take the same catch path.
                uuInst = getUserInstanceIgnoreCase(cimClient, loginid);
                if(uuInst == null){
                    throw new CIMException("CIMElement cannot be found.");
                }
            }
        } catch(CIMException e) {
            // Only the exact not-found ID is translated; other IDs leave as CIMException.
            if (e.getID().equals("CIMElement cannot be found.")) {
                String msg = logger.getMessage(ERR_USER_NOT_FOUND);
                throw new HcmdsNotFoundException(msg, e);
            } else {
                throw e;//その他のエラーは変更なし
            }
        }
        
        // HcmdsUserAccountへ変換して返す
        HcmdsUserAccount user = convertUser(uuInst);
        
        // PermissionをUserAccountに追加する
        HcmdsPermission perm = getPermission(cimClient, uuInst);
        
        // Permissions come from the user's permission associations, with role names filled in by
        // getPermission.
        user.setPermission(perm);
        
        // パスワード判定
        if(reqPass){
            // With reqPass the encoded password stays on the account for comparison by callers
            // such as authenticate; otherwise it is cleared below.
            uuInst = null;
        }else{
            // パスワードをnullで設定
            user.setPassword(null);            
        }

        
        logger.putMethodEnd(method);
        return user;
    }
    
    
    /**
     * ユーザ一覧を取得する
     * @param cimClient         CIMClient
     * @return　ユーザ一覧
     * @throws HcmdsNotFoundException
     * @throws HcmdsUserManagementException
     * @throws CIMException
     */
    private HcmdsUserAccount[] getUsers(CIMClient cimClient, HcmdsResourceGroup group)
        throws HcmdsNotFoundException,
               HcmdsUserManagementException,
               CIMException{

        // Lists users, either all of them or the members of one group, each with its permission
        // set and no password. The group case first checks that the group exists.
        final String method = "getUsers";
        logger.putMethodStart(method);
        
        // ユーザを取得
        Enumeration cimInstances = null;
        // Starts as an empty enumeration, so the second loop adds nothing unless the all-groups
        // case below assigns it.
        Enumeration cimInstances2 = new Vector().elements();
        // A null group enumerates every user instance; otherwise getResourceGroup throws
        // HcmdsNotFoundException for an unknown group before any association lookup.
        if(group == null){
            // group指定で無い場合は全ユーザを取得
            CIMObjectPath path = new CIMObjectPath(CLASS_USER);
            cimInstances = cimClient.enumerateInstances(path, false, false, false, false, null);
            
        }else{
            // group指定の場合は配下のユーザを取得
            // まず指定されたgroupが存在するかチェック
            HcmdsResourceGroup hcmds = getResourceGroup(cimClient, group);
            
            // GroupのInstancePathを生成
            CIMInstance groupInst = createResourceGroupKeyInstance(cimClient, group);
            // Dependentを指定してAssociatorを取得
            cimInstances = cimClient.associators(groupInst.getObjectPath(),
                                                 ASSOC_RESOURCE,
                                                 null,
                                                 ATT_DEPENDENT,
                                                 ATT_ANTECEDENT,
                                                 false,
                                                 false,
                                                 null);
            // HBase以外のアプリケーションの全リソースグループの場合は、HBase_RG_ALLのユーザも取得
            String gName = group.getId();
            // A group id ending in "RG_ALL" other than HBase_RG_ALL, such as "App1_RG_ALL", also
            // collects the members of HBase_RG_ALL.
            if (gName.endsWith("RG_ALL") && !gName.equals(ALL_GROUPS)) {
                 cimInstances2 = cimClient.associators(createResourceGroupKeyInstance(cimClient, allResourceGroup).getObjectPath(),
                                            ASSOC_RESOURCE, null, ATT_DEPENDENT, ATT_ANTECEDENT, false, false, null);
            }
        }

        // cimInstances:指定したリソースグループに所属するユーザ一覧
        // cimInstances2:HBase_RG_ALLに所属するユーザ一覧
        
        // 取得結果からUserAccountを生成
        ArrayList userArray = new ArrayList();
        HashSet  idHash = new HashSet();    
        // Each member is converted, stripped of its password and given its permissions. Its unique
        // key is remembered for the merge below.
        while(cimInstances.hasMoreElements()){
            CIMInstance userInst = (CIMInstance)cimInstances.nextElement();
            // パスワードは取得しないため、nullをセットしてUserAccountインスタンスに変換
            HcmdsUserAccount user = convertUser(userInst);
            user.setPassword(null);            
            // PermissionをUserAccountに追加する
            HcmdsPermission perm = getPermission(cimClient, userInst);
            user.setPermission(perm);
            // 設定ずみのユーザを追加して終了
            
            userArray.add(user);
            // The unique key, not the login id, decides duplicates between the two member lists.
            idHash.add(user.getUniqueKey());//IDはユーザの一意情報
            userInst = null;    
        }   
        
        // 取得結果からUserAccountを生成
        while(cimInstances2.hasMoreElements()){
            // HBase_RG_ALL members already listed from the requested group are skipped, so each
            // user appears once in the result.
            CIMInstance userInst = (CIMInstance)cimInstances2.nextElement();
            // パスワードは取得しないため、nullをセットしてUserAccountインスタンスに変換
            HcmdsUserAccount user = convertUser(userInst);
            // ユーザのＩＤが追加済みかどうかの判断
            if(!idHash.contains(user.getUniqueKey())){
                // nullをセットして変換
                user.setPassword(null);            
                // PermissionをUserAccountに追加する
                HcmdsPermission perm = getPermission(cimClient, userInst);
                user.setPermission(perm);
                // 設定ずみのユーザを追加して終了
                userArray.add(user);
            }
            userInst = null;    
        }   
        cimInstances2 = null;
        
        // Arrayを配列に変換
        HcmdsUserAccount[] userList = new HcmdsUserAccount[userArray.size()];
        // Order follows the repository enumerations: the requested group's members first, then
        // added HBase_RG_ALL members.
        userArray.toArray(userList);
        logger.putMethodEnd(method);
        return userList;
    }
    
    
    /**
     * Groupの名称重複チェックを行う
     * @param cimClient         CIMClient
     * @return　なし
     * @throws HcmdsAlreadyExistException
     * @throws HcmdsNotFoundException
     * @throws HcmdsUserManagementException
     * @throws CIMException
     */
    private void checkSameName(CIMClient cimClient, 
                               HcmdsResourceGroup group, 
                               int opeCode)
        throws HcmdsAlreadyExistException,
               HcmdsNotFoundException,
               HcmdsUserManagementException,
               CIMException{

        // Rejects a group name that already exists within the same application type. Code 110
        // rejects any match; code 130 rejects a match only when it belongs to another group id.
        final String method = "checkSameName";
        logger.putMethodStart(method);
        // 変更対象group名称とアプリ
        String targetGroupName = group.getName();
        String targetApp       = group.getApplication().getType();
        String targetGroupId      = group.getId();

        // 既存groupを全て取得
        HcmdsResourceGroup[] groups = getResourceGroups(cimClient, null);
        
        // Scans every group each time, so the cost grows with the total number of groups. A null
        // target name never matches.
        for(int i = 0; i < groups.length; i++){
            HcmdsResourceGroup group2 = groups[i];
            // アプリケーションが同じでないと比較しない
            if(targetGroupName != null &&          
               targetGroupName.equals(group2.getName())){
               //アプリが一致しない場合 continue
               if(!targetApp.equals(group2.getApplication().getType())){
                   // Equal names under different application types are allowed, for example the
                   // same name in two applications.
                   continue;
               }
                // 更新のときは自分自身ならば変更許可
                if(opeCode == 130){
                    // When renaming, finding its own id under the same name passes, so saving a
                    // group with an unchanged name succeeds.
                    if(!targetGroupId.equals(group2.getId())){
                      Object[] args = new String[1];
                      args[0] = targetGroupName;
                      String msg = logger.putException(method, "KAPM02250-E", args);
                      throw new HcmdsAlreadyExistException(msg);
                    }
                }
                // 追加の場合は名称が一致したらエラー
                if(opeCode == 110){
                    // When adding, any same-name group in the same application is a conflict.
                    Object[] args = new String[1];
                    args[0] = targetGroupName;
                    String msg = logger.putException(method, "KAPM02250-E", args);
                    throw new HcmdsAlreadyExistException(msg);
                }
            }
        }
        
        logger.putMethodEnd(method);
    }
    
    /**
     * GroupをCIMインスタンスとして追加する
     * @param cimClient         CIMClient
     * @return　追加したGroup
     * @throws HcmdsAlreadyExistException
     * @throws HcmdsNotFoundException
     * @throws HcmdsUserManagementException
     * @throws CIMException
     */
    private HcmdsResourceGroup addResourceGroup(CIMClient cimClient, 
                                            HcmdsResourceGroup group2)
        throws HcmdsAlreadyExistException,
               HcmdsNotFoundException,
               HcmdsUserManagementException,
               CIMException{
        // Creates a group after the duplicate-name check and returns a clone carrying the id that
        // was used. Success and failure are both written to the resource-group audit log.
        final String method = "addResourceGroup";
        logger.putMethodStart(method);
         try {

            // 同名のGroupが既に存在していないか判定
            checkSameName(cimClient, group2, 110);

            // インスタンス生成
            CIMInstance groupInst = createResourceGroupKeyInstance(cimClient, group2);
            
            // 追加項目を設定
            String group = group2.getId();          
            // Without a supplied id one is generated as type + "_RG_" + SyncWinNum, for example
            // "App1_RG_7".
            if(group == null){
                group = new StringBuffer()
                  .append(group2.getApplication().getType()).append("_RG_").append(SyncWinNum.getSyncWinNum())
                  .toString();
            }
            HSRepositoryUtil.setProperty(groupInst, ATT_NUMBER, group);

          HSRepositoryUtil.setProperty(groupInst, ATT_NAME,        group2.getName());
          HSRepositoryUtil.setProperty(groupInst, ATT_DESCRIPTION, group2.getDescription());
             
            // 追加を実行
               cimClient.createInstance(groupInst.getObjectPath(), groupInst);
               // A clone is returned, so the caller's group object keeps its original id, which
               // may be null.
               HcmdsResourceGroup group3 = (HcmdsResourceGroup)group2.clone();
               group3.setId(group);
            logger.putMethodEnd(method);
            auditlog.putRgAuditLog(6, "Success", "KAPM02670-I");
            return group3;
        } catch(CIMException e) {
            // Every repository failure is audited; the repository's already-exists ID becomes
            // HcmdsAlreadyExistException.
            auditlog.putRgAuditLog(3, "Failed", "KAPM02675-E");
            if (e.getID().equals("CIMElement already exists.")) {
                String[] args = new String[1];
                args[0] = group2.getId();
                String msg = logger.putException(method, "KAPM02252-E", args, e);
                throw new HcmdsAlreadyExistException(msg);
            } else {
                throw e;
            }
        }
    }
    
    /**
     * Groupを変更する
     * @param cimClient         CIMClient
     * @return　なし
     * @throws HcmdsAlreadyExistException
     * @throws HcmdsNotFoundException
     * @throws HcmdsUserManagementException
     * @throws CIMException
     */
    private void modifyResourceGroup(CIMClient cimClient, 
                                 HcmdsResourceGroup group2)
        throws HcmdsAlreadyExistException,
               HcmdsNotFoundException,
               HcmdsUserManagementException,
               CIMException{

        // Renames or redescribes an existing group, checking existence first and then name
        // conflicts. Only non-null fields are written.
        final String method = "modifyResourceGroup";
        logger.putMethodStart(method);
        try {
            
            // グループの存在チェック
            HcmdsResourceGroup hcmds = getResourceGroup(cimClient, group2);
            // 同名のGroupが既に存在していないか判定
            checkSameName(cimClient, group2, 130);
            // GroupのInstanceを作成 
            CIMInstance groupInst = createResourceGroupKeyInstance(cimClient, group2);
            
            // 各変更項目を取得
            String group = group2.getName();
            String description = group2.getDescription();

            // Arrayにプロパティを追加し、最後に変更する
            ArrayList propertyList = new ArrayList();
            
            // 変更項目があれば設定する
            if(group != null){
                HSRepositoryUtil.setProperty(groupInst, ATT_NAME,  group);
                propertyList.add(ATT_NAME);
            }
            if(description != null){
                HSRepositoryUtil.setProperty(groupInst, ATT_DESCRIPTION,  description);
                propertyList.add(ATT_DESCRIPTION);
            }
            // 変更項目がある場合のみインスタンスを変更する
            int propertyLength = propertyList.size();
            // With neither name nor description supplied, no write happens, but success is still
            // audited.
            if(propertyLength != 0) {
                String[] properties = new String[propertyLength];
                propertyList.toArray(properties);
                // インスタンスを変更
                cimClient.setInstance(groupInst.getObjectPath(), groupInst, false, properties);
            }
            auditlog.putRgAuditLog(6, "Success", "KAPM02674-I");
        } catch(CIMException e) {
            auditlog.putRgAuditLog(3, "Failed", "KAPM02679-E");
            // A not-found ID from the repository is translated; the existence check above throws
            // HcmdsNotFoundException directly.
            if (e.getID().equals("CIMElement cannot be found.")) {
                String msg = logger.putException(method, "KAPM02217-E");
                throw new HcmdsNotFoundException(msg, e);
            } else {
                throw e;
            }
        }
        logger.putMethodEnd(method);
    }
    
    /**
     * Groupを取得する
     * @param cimClient         CIMClient
     * @return　取得したGroup
     * @throws HcmdsNotFoundException
     * @throws HcmdsUserManagementException
     * @throws CIMException
     */
    private HcmdsResourceGroup getResourceGroup(CIMClient cimClient, 
                                            HcmdsResourceGroup group)
        throws HcmdsNotFoundException,
               HcmdsUserManagementException,
               CIMException{

        // Fetches one group by its key of application type and id, reading only the four
        // properties that convertResourceGroup uses.
        final String method = "getResourceGroup";
        logger.putMethodStart(method);
        CIMInstance groupInst = null;
        try {
            CIMInstance keyInst = createResourceGroupKeyInstance(cimClient, group);
            // 受け取るプロパティを指定
            String[] properties = {ATT_APPNAME,
                                   ATT_NUMBER,
                                   ATT_NAME,
                                   ATT_DESCRIPTION};
            // A missing group comes back as the repository's not-found ID, turned into
            // HcmdsNotFoundException below.
            groupInst = cimClient.getInstance(keyInst.getObjectPath(), false, false, false, properties);
        }catch(CIMException e) {
            if (e.getID().equals("CIMElement cannot be found.")) {
                String msg = logger.putException(method, "KAPM02217-E");
                throw new HcmdsNotFoundException(msg);
            } else {
                throw e;
            }
        }
        
        // Instanceを変換して返す
        HcmdsResourceGroup groupObj = convertResourceGroup(groupInst);
        logger.putMethodEnd(method);
        return groupObj;
    }
    
    /**
     * Group名でGroupを取得する
     * @param cimClient         CIMClient
     * @return　取得したGroup
     * @throws HcmdsNotFoundException
     * @throws HcmdsUserManagementException
     * @throws CIMException
     */
    private HcmdsResourceGroup getResourceGroupWithName(CIMClient cimClient, 
                                            HcmdsResourceGroup group)
        throws HcmdsNotFoundException,
               HcmdsUserManagementException,
               CIMException{

        // Finds a group by application type and display name by scanning every group. The first
        // match is returned.
        final String method = "getResourceGroupWithName";
        logger.putMethodStart(method);
        //登録済みリソースグループをすべて取得
        HcmdsResourceGroup[] resGrpList = getResourceGroups(cimClient, null);
        for (int i=0; i<resGrpList.length; i++) {
            HcmdsResourceGroup resGrp = resGrpList[i];
            // Both the type and the name must match exactly and case-sensitively.
            if (resGrp.getApplication().getType().equals(group.getApplication().getType())
                    && resGrp.getName().equals(group.getName())) {
                return resGrp;
            }
        }
        // 見つからない場合はエラーとする
         String msg = logger.putException(method, "KAPM02217-E");
        // Reached only when no group matched.
        throw new HcmdsNotFoundException(msg);
    }

    /**
     * Group一覧を取得する
     * @param cimClient         CIMClient
     * @return　Group一覧
     * @throws HcmdsNotFoundException
     * @throws HcmdsUserManagementException
     * @throws CIMException
     */
    private HcmdsResourceGroup[] getResourceGroups(CIMClient cimClient, 
                                                   String user)
        throws HcmdsNotFoundException,
               HcmdsUserManagementException,
               CIMException{

        // Returns all groups, or the groups a user belongs to. Membership in HBase_RG_ALL expands
        // to the per-application all-groups that exist.
        final String method = "getResourceGroups(CIMClient,String)";
        logger.putMethodStart(method);
        Enumeration cimInstances = null;
        // A null user lists every resource-group instance and skips the all-group expansion below.
        if (user == null) {
            // user指定で無い場合は全リソースグループを取得
            CIMObjectPath path = new CIMObjectPath(CLASS_RESGROUP);
            cimInstances = cimClient.enumerateInstances(path, false, false, false, false, null);
            
        }else{
            CIMObjectPath userCIM = null;
            // user指定があれば、Userが所属するグループを取得
            if(HcmdsUserManagementService.case_sensitive){
                // In case-sensitive mode getUser is called only to throw HcmdsNotFoundException
                // for an unknown user before the key is built.
                getUser(cimClient, user);
                userCIM = createUserKeyInstance(cimClient,user).getObjectPath();  
            }else {
                CIMInstance userInst = getUserInstanceIgnoreCase(cimClient, user); 
                if(userInst == null){
                    String msg = logger.getMessage(ERR_USER_NOT_FOUND);
                    throw new HcmdsNotFoundException(msg);
                }
                userCIM = userInst.getObjectPath();
            }
            // Userが所属するグループを取得
            cimInstances 
            = cimClient.associators(userCIM, ASSOC_RESOURCE, null, ATT_ANTECEDENT, ATT_DEPENDENT, false, false, null);
        }
        
        // 取得した値と全リソースグループを格納するリストを作成
        ArrayList group = new ArrayList();
        // Set when HBase_RG_ALL is among the user's groups, which triggers the expansion below.
        boolean all = false;
        // 取得数分だけResourceGroupを追加
        while(cimInstances.hasMoreElements()){
            CIMInstance entry = (CIMInstance)cimInstances.nextElement();
            HcmdsResourceGroup resourceGroup = convertResourceGroup(entry);
            //リソースグループのIDがHBase_RG_ALLならフラグONとする
            if (resourceGroup.getId().equals(ALL_GROUPS)) {
                all = true;
            }
            group.add(resourceGroup);
        }
        
        HSApplication[] resp = null;
        // AllGroupが所属する場合は、各アプリケーションのAllGroupが存在するかの判断を行う
        if (all && user != null) {
                try {
                    // The application list comes from the SSO repository; a servlet failure there
                    // is rethrown as HcmdsIOException.
                    HSRepository0500 client = new HSRepository0500(false);
                    resp = client.getApplications();
                } catch(HSSOServletException e) {
                    throw new HcmdsIOException(e.getMessage() ,e);
                }

                for (int i=0; i<resp.length; i++) {
                    HSApplication appInfo = resp[i];
                    // Only applications with user version "5.0" other than HBase are considered,
                    // each contributing "<type>_RG_ALL" when that group exists.
                    String type = appInfo.getApplicationType();
                    String userVersion = appInfo.getUserVersion();
                    // userVersionが５．０でない場合は対象外
                    if(!"5.0".equals(userVersion)) continue;
                    // HBaseは対象外
                    if(HBASE.equals(type)) continue;
                    // For an application type "App1" this builds the key for group id
                    // "App1_RG_ALL".
                    HcmdsResourceGroup tmp = new HcmdsResourceGroup(new HcmdsApplication(type), type + "_RG_ALL");
                    try {
                        // A missing all-group for an application is skipped rather than failing
                        // the whole listing.
                        group.add(getResourceGroup(cimClient, tmp));            
                    } catch (HcmdsNotFoundException e) {
                        // 無い場合は何もしない
                    }
                }
        }
        // Arrayを配列に変換
        HcmdsResourceGroup[] groupList = new HcmdsResourceGroup[group.size()];
        group.toArray(groupList);
        logger.putMethodEnd(method);
        return groupList;
    }
    
    /**
     * ユーザを削除する
     * @param cimClient         CIMClient
     * @return　なし
     * @throws HcmdsNotFoundException
     * @throws CIMException
     */
    private void deleteUser(CIMClient cimClient, String userId)
        throws HcmdsNotFoundException,
               CIMException,
               HSSOServerException,
               IOException{
        // Deletes a user's group and permission links, then the user, then ends the user's SSO
        // sessions. Each failure is audited before it is rethrown.
        final String method = "deleteUser";
        logger.putMethodStart(method);
        USUserAuditLogger uAuditLog = new USUserAuditLogger();
        CIMInstance uuInst;
        try {
        // 大文字／小文字を区別する場合
        if(HcmdsUserManagementService.case_sensitive){
            // インスタンス生成
            uuInst = createUserKeyInstance(cimClient,userId);
        }
        // 大文字／小文字を区別しない場合
        else{
            // In case-insensitive mode the stored instance is found first so its exact path is
            // deleted.
            uuInst = getUserInstanceIgnoreCase(cimClient, userId);
            if(uuInst == null){
                throw new CIMException("CIMElement cannot be found.");
            }
        }
        // パスを取得
        CIMObjectPath uuPath = uuInst.getObjectPath();
        
        // 既存のアソシエーションを削除する
        deleteResourceGroupAssociation(cimClient, uuPath, null);
        // Both link sets are removed before the user instance, so no association is left pointing
        // at a deleted user.
        deletePermissionAssociation(cimClient, uuPath);
        // インスタンスを削除する
        cimClient.deleteInstance(uuPath);
        
            // 削除したユーザのセッションを無効化する。
            HSSOContext.invalidateSessions(userId);
        } catch(CIMException e){
            // A not-found repository ID becomes HcmdsNotFoundException; all other failures keep
            // their type.
            uAuditLog.putAuditUserAPIFailed("KAPM07246-E", new Object[]{userId});
            if (e.getID().equals("CIMElement cannot be found.")) {
                String msg = logger.getMessage(ERR_USER_NOT_FOUND);
                throw new HcmdsNotFoundException(msg, e);
            } else {
                throw e;
            }
        } catch(HSSOServerException e){
            uAuditLog.putAuditUserAPIFailed("KAPM07246-E", new Object[]{userId});
            throw e;
        } catch(IOException e){
            uAuditLog.putAuditUserAPIFailed("KAPM07246-E", new Object[]{userId});
            throw e;
        }
        uAuditLog.putAuditUserAPISuccess("KAPM07245-I", new Object[]{userId});

        logger.putMethodEnd(method);
    }
    
    /**
     * 指定アプリケーションに関するUser/Group関係を削除する
     * @param cimClient         CIMClient
     * @param uuPath            UserのPath
     * @param application 指定するアプリケーション(nullの場合は全アプリケーション)
     * @return　なし
     * @throws CIMException
     */
    private void deleteResourceGroupAssociation(
                                      CIMClient cimClient, 
                                      CIMObjectPath uuPath,
                                      HcmdsApplication application)
        throws CIMException{

        // Removes a user's group links, either for one application or, when application is null,
        // for all of them.
        final String method = "deleteResourceGroupAssociation";
        logger.putMethodStart(method);
        //ユーザに所属するリソースグループ groupEnum
        Enumeration groupEnum =cimClient.associators(uuPath , ASSOC_RESOURCE, null, ATT_ANTECEDENT, ATT_DEPENDENT, false, false, null);

        ArrayList deleteAssociator = new ArrayList();
        CIMInstance inst = null;
        String targetApp = null;
        CIMInstance deleteKey = null;
        while(groupEnum.hasMoreElements()){
            //groupInst:各リソースグループのインスタンス
            CIMInstance groupInst = (CIMInstance)groupEnum.nextElement();
            // The group's application type decides whether its link is removed.
            targetApp
            = HSRepositoryUtil.getProperty(groupInst, ATT_APPNAME);

            // 指定アプリケーションに一致しなければ次
            if(!(application==null || application.getType().equals(targetApp))){
                // A non-null application keeps links to groups of other applications.
                continue;
            }

            // アソシエーションクラスのキーを作成
            inst = cimClient.getClass(
                            new CIMObjectPath(ASSOC_RESOURCE)).newInstance();
            // キーを設定
            HSRepositoryUtil.setProperty(inst, ATT_ANTECEDENT, uuPath.toString());
            HSRepositoryUtil.setProperty(inst, ATT_DEPENDENT, groupInst.getObjectPath().toString());

            // Keys are collected first and deleted after the enumeration ends, so deletion never
            // overlaps the association read.
            deleteAssociator.add(inst);
        }
        // Each key instance holds the user path as Antecedent and the group path as Dependent,
        // matching how links are created.
        for(int i = 0 ; i < deleteAssociator.size();i++){
            deleteKey = (CIMInstance)deleteAssociator.get(i);
            cimClient.deleteInstance(deleteKey.getObjectPath());
        }
        logger.putMethodEnd(method);
    }
    /**
     * 指定ユーザに関するPermission関係を削除する
     * @param cimClient         CIMClient
     * @param uuPath            UserのPath
     * @return　なし
     * @throws CIMException
     */
    private void deletePermissionAssociation(CIMClient cimClient, 
                                             CIMObjectPath uuPath)
        throws CIMException{

        // Removes every permission link of one user by building association keys from the user
        // path and each linked permission path.
        final String method = "deletePermissionAssociation";
        logger.putMethodStart(method);
        Enumeration cimInstances =cimClient.associators(uuPath , ASSOC_PERMISSION, null, ATT_ANTECEDENT, ATT_DEPENDENT, false, false, null);

        ArrayList deleteAssociator = new ArrayList();
        //associatorInst:各Permissionのインスタンス
        //delete用インスタンス
        CIMInstance deleteKey = null;
        CIMInstance associatorInst = null;
        CIMInstance keyInst;
        while(cimInstances.hasMoreElements()){
            associatorInst = (CIMInstance)cimInstances.nextElement();
            // アソシエーションクラスのキーを作成
            keyInst = cimClient.getClass
                                  (new CIMObjectPath(ASSOC_PERMISSION)).newInstance();
            // キーを設定
            HSRepositoryUtil.setProperty(keyInst, ATT_ANTECEDENT, uuPath.toString());
            HSRepositoryUtil.setProperty(keyInst, ATT_DEPENDENT, associatorInst.getObjectPath().toString());

            deleteAssociator.add(keyInst);
        }
        for(int i = 0 ; i < deleteAssociator.size();i++){
                deleteKey = (CIMInstance)deleteAssociator.get(i);
                cimClient.deleteInstance(deleteKey.getObjectPath());
        }
        logger.putMethodEnd(method);
    }



    /**
     * 指定GroupとUser/Group関係を削除する
     * @param cimClient         CIMClient
     * @param rgPath            GroupのPath
     * @return　なし
     * @throws CIMException
     */
    private void deleteUserAssociation(CIMClient cimClient, CIMObjectPath rgPath)
        throws CIMException{
        // Removes every user link of one group. Here the group path is the Dependent and each
        // member path is the Antecedent.
        final String method = "deleteUserAssociation";
        logger.putMethodStart(method);
        //rgPath:リソースグループのパス
        //cimInstances:リソースグループに所属するユーザインスタンスエニュメレーション
        Enumeration cimInstances =cimClient.associators(rgPath , ASSOC_RESOURCE, null, ATT_DEPENDENT, ATT_ANTECEDENT, false, false, null);

        ArrayList deleteAssociator = new ArrayList();
        //associatorInst:各ユーザインスタンス
        //アソシエーションキーインスタンス
        CIMInstance deleteKey = null;
        CIMInstance associatorInst = null;
        CIMInstance keyInst;
        while(cimInstances.hasMoreElements()){
            associatorInst = (CIMInstance)cimInstances.nextElement();

            // アソシエーションクラスのキーを作成
            keyInst = cimClient.getClass
                                  (new CIMObjectPath(ASSOC_RESOURCE)).newInstance();
            // キーを設定  
            HSRepositoryUtil.setProperty(keyInst, ATT_ANTECEDENT, associatorInst.getObjectPath().toString());
            // The group path is stored as Dependent, matching assignResourceGroups.
            HSRepositoryUtil.setProperty(keyInst, ATT_DEPENDENT, rgPath.toString());

            deleteAssociator.add(keyInst);
        }
        for(int i = 0 ; i < deleteAssociator.size();i++){
                deleteKey = (CIMInstance)deleteAssociator.get(i);
                cimClient.deleteInstance(deleteKey.getObjectPath());
        }

        logger.putMethodEnd(method);
    }

    /**
     * Groupを削除する。
     * 
     * <ol>
     * <li>Group(群)に所属するユーザとの紐付きを削除する<br>
     * <li>Groupを削除する
     * </ol>
     * @param cimClient         CIMClient
     * @return　なし
     * @throws HcmdsNotFoundException
     * @throws CIMException
     */
    private void deleteResourceGroup(CIMClient cimClient, 
                                         HcmdsResourceGroup group)
        throws HcmdsNotFoundException,
               CIMException{
        // Deletes a group after removing its member links. A not-found repository error is audited
        // and translated.
        final String method = "deleteGroup";
        logger.putMethodStart(method);
        try {
            // GroupのInstanceを作成 (操作対象のGroupを断定する）
            CIMInstance groupInst = createResourceGroupKeyInstance(cimClient, group);

            //------------------------------------------------
            //Groupに紐づくAssociationを削除する
            //------------------------------------------------
            CIMObjectPath groupPath = groupInst.getObjectPath();
            // Links are removed first so no member keeps an association to the deleted group.
            deleteUserAssociation(cimClient, groupPath);
            //------------------------------------------------
            //グループを削除する
            //------------------------------------------------
            cimClient.deleteInstance(groupPath);
            auditlog.putRgAuditLog(6, "Success", "KAPM02671-I");
        } catch(CIMException e) {
            auditlog.putRgAuditLog(3, "Failed", "KAPM02676-E");
            if (e.getID().equals("CIMElement cannot be found.")) {
                String msg = logger.putException(method, "KAPM02217-E");
                throw new HcmdsNotFoundException(msg, e);
            } else {
                throw e;
            }
        }
        logger.putMethodEnd(method);
    }

    /** 
     * ユーザに関するPermissionを取得する
     * @param cimClient         CIMClient
     * @param instance            UserのInstance
     * @return　Permission
     * @throws HcmdsUserManagementException
     * @throws CIMException
     */
    private HcmdsPermission getPermission(
                                CIMClient cimClient, 
                                CIMInstance instance)
        throws HcmdsUserManagementException,
               CIMException{
        // Builds a user's permission view from the enabled permissions linked to the user, then
        // attaches a role name per application.
        final String method = "getPermission";
        logger.putMethodStart(method);
        // 指定したuserに関するAssociationを取得
        CIMObjectPath path = instance.getObjectPath();
        Enumeration permissionInsts 
        = cimClient.associators(path, ASSOC_PERMISSION, null, ATT_ANTECEDENT, ATT_DEPENDENT, false, false, null);
        
        ArrayList app = new ArrayList();
        ArrayList right     = new ArrayList();
        // マッピングテーブルを作成
        getAttribute(permissionInsts, app, right);
        // All Rightsが存在する場合は全てのPermissionを取得する
        if(right.contains(ALL_RIGHTS)){
            // All Rights replaces the linked list with every Permission instance, still filtered
            // by Enable.
            CIMObjectPath ptPath = new CIMObjectPath(CLASS_PERMISSION);
            permissionInsts 
            = cimClient.enumerateInstances(ptPath, false, false, false, false, null);
            app.clear();
            right.clear();
            getAttribute(permissionInsts, app, right);
        }
        //ＨＣＭＤＳ表示形式に変換
        HcmdsPermission perm = convertPermission(cimClient, app, right);
        Set rightSet;
        // The map is rebuilt from the repository on every call, so role definitions are reread for
        // each user.
        Map convertMap = getRightConversionMap(cimClient);
        HashMap roleMap;
        //アプリ分ループを回す
        HcmdsApplication tmpApp = null;
        HcmdsApplication[] tmpAppList = perm.getApplications();
        // A role is set only when the application's exact right set matches a role entry. For
        // example {A,B} matches a role defined as "A,B" but not one defined as "A". Without a
        // match the role is set to null.
        for(int i = 0; i < tmpAppList.length; i++){
            tmpApp = tmpAppList[i];
            //権限セットを取得
            rightSet = perm.getRights(tmpApp);//１つの権限セットを取得
            //変換用マップを取得
            roleMap = (HashMap)convertMap.get(tmpApp.getType());
            // 変換用マップがある場合のみロールを設定
            if(roleMap != null){
                  //ロール名を取得し、Permissionに追加
                  perm.setRole(tmpApp, (String)roleMap.get(rightSet));
            }

        }

        logger.putMethodEnd(method);
        return perm;
    }
    
    /**
     * EnumerationをArrayListに変換する
     * @param Enumeration   変換元の列挙体
     * @param ArrayList          第１戻り値となるアプリケーション名
     * @param ArrayList          第２戻り値となる権限
     * @return　なし
     */
    private void getAttribute(Enumeration instances, List app, List right){
        
        // 取得した値を分析
        CIMInstance instance = null;
        String enable = null;
        // Fills two parallel lists, so app.get(i) and right.get(i) always describe the same
        // permission instance.
        while(instances.hasMoreElements()){
            instance = (CIMInstance)instances.nextElement();
            
            // Enable属性が無効ならば処理しない
            enable = HSRepositoryUtil.getProperty(instance, ATT_ENABLE);
            // Only an Enable value exactly equal to "true" counts; a missing or other value drops
            // the permission.
            if(!TRUE.equals(enable)) continue;
            
            app.add(HSRepositoryUtil.getProperty(instance, ATT_APPNAME));
            
            right.add(HSRepositoryUtil.getProperty(instance, ATT_NAME));
        }
    }
    
    /**
     * ユーザにPermissionを設定する
     * @param cimClient         CIMClient
     * @param userInst              User、UserAccountのインスタンス
     * @return　なし
     * @throws CIMException 
     */
    private void changePermission(CIMClient cimClient, 
                                  CIMInstance userInst, 
                                  HcmdsUserAccount user)
      throws CIMException{
        // Replaces all of a user's permission links with those listed in the account's permission
        // object. A null permission object changes nothing.
        final String method = "changePermission";
        logger.putMethodStart(method);
        HcmdsPermission perm = user.getPermission();
        // Permissionが存在する場合のみ処理する
        if(perm != null){
            // ログインIDを取得しておく
            String[] attr = new String[1];
            attr[0] = user.getLoginId();
            // 追加開始のINFOを記録
            final String msgId2 = "KAPM02234-I";//開始
            logger.put(method, msgId2, attr);
              
          //userのパスを生成
            CIMObjectPath userPath = userInst.getObjectPath();
            // An empty application list still removes every existing permission link below.
            HcmdsApplication[] targetApps = perm.getApplications();
            ArrayList assoc = new ArrayList();
            Set rightSet;
            String[] selRights; //選択中の権限配列
            CIMInstance ptInst = null;
            CIMInstance keyInst;
            for(int i = 0; i < targetApps.length; i++){//複数アプリ分のループ
              // 権限セットの取得
              rightSet = perm.getRights(targetApps[i]);//１つの権限セットを取得
              // Setから文字列の配列に展開
              selRights = new String[rightSet.size()];
              rightSet.toArray(selRights);
              //権限セット分のループ
              for(int j = 0; j < selRights.length; j++){
                  //Permissionインスタンスを取得
                  ptInst = createPermissionKeyInstance(cimClient,
                                                       targetApps[i], 
                                                       selRights[j]);

                      // getInstance throws for an unknown right before any existing link is
                      // deleted, so a bad right leaves the old links in place.
                      CIMObjectPath ptPath = ptInst.getObjectPath();
                      // 権限が存在するかをチェック（存在しなければ例外スロー）
                      cimClient.getInstance(ptPath, false, false, false, null);
                      //ユーザとの紐付きを作成
                      keyInst = cimClient.getClass(
                      new CIMObjectPath(ASSOC_PERMISSION)).newInstance();
                      //アソシエーション紐付け設定
                      HSRepositoryUtil.setProperty(keyInst, ATT_ANTECEDENT, userPath.toString());
                      HSRepositoryUtil.setProperty(keyInst, ATT_DEPENDENT, ptPath.toString());

                      // Association keys are only built here; they are created after the old links
                      // are removed.
                      assoc.add(keyInst);
                  }
              }

              // 既存のアソシエーションを削除する
              deletePermissionAssociation(cimClient, userPath);

              // 追加対象のアソシエーションを作成する
              for(int i = 0; i < assoc.size(); i++) {
                  // Runs only after every requested right was verified and the old links were
                  // deleted, so the final link set is exactly the requested one.
                  CIMInstance instance = (CIMInstance)assoc.get(i);

                  // 追加を実行
                  cimClient.createInstance(instance.getObjectPath(), instance);
              }
            //正常終了時のINFOを記録
            final String msgId3 = "KAPM02235-I";//正常終了

            logger.put(method, msgId3, attr);
        }
        logger.putMethodEnd(method);
     }
    
    /**
     * ユーザと、Groupの関係を追加する
     * @param cimClient         CIMClient
     * @param user              Userの配列
     * @param rgroups           Groupの配列
     * @param app               アプリケーション情報
     * @return　なし
     * @throws HcmdsNotFoundException
     * @throws HcmdsUserManagementException
     * @throws CIMException
     */
    private void assignResourceGroups(CIMClient cimClient, int opeCode,
                                      HcmdsUserAccount[] user,
                                      HcmdsResourceGroup[] rgroups,
                                      HcmdsApplication app)
            throws HcmdsNotFoundException,
                   HcmdsUserManagementException,
                   CIMException{
        // Validates every user and group, then clears old links and links every user to every
        // group. Any validation failure is audited once and rethrown.
        final String method = "assignResourceGroups";
        logger.putMethodStart(method);
        //グループに所属するユーザの追加と、ユーザに所属するグループの追加は同じ
        //ことをしている。但し、事前に削除するアソシエーションが違う

        //入力パラメータ引数長をキャッシュしておく
        int userSize = user.length;
        int groupSize = rgroups.length;
        CIMObjectPath[] userPath = new CIMObjectPath[userSize];//ユーザパス（ＩＤ）
        CIMObjectPath[] groupPath = new CIMObjectPath[groupSize];//リソースグループパス（ＩＤ）
        boolean error = false;
        try {
            // Every listed user must exist; the first missing one aborts the call before any
            // association changes.
            for(int i = 0; i < userSize; i++){
                String loginId = user[i].getLoginId();
                if(HcmdsUserManagementService.case_sensitive){
                    // USERが存在するかどうか、チェックをする。
                    getUser(cimClient, loginId);
                    //ログインIdからInstanceのパスを取得
                    userPath[i] = createUserKeyInstance(cimClient, user[i].getLoginId()).getObjectPath();
                }
                else{
                    CIMInstance uuInst = getUserInstanceIgnoreCase(
                                                          cimClient, 
                                                          loginId); 
                    if(uuInst == null){
                        String msg = logger.getMessage(ERR_USER_NOT_FOUND);
                        throw new HcmdsNotFoundException(msg);
                    }
                    userPath[i] = uuInst.getObjectPath();
                }
            }
            // Every group must exist as well; getResourceGroup throws HcmdsNotFoundException for
            // an unknown one.
            for(int i = 0; i < groupSize; i++){
                //リソースグループが存在するかチェック、
                getResourceGroup(cimClient, rgroups[i]);
                //リソースグループからInstancePathを取得
                groupPath[i] = 
                  createResourceGroupKeyInstance(cimClient, rgroups[i]).getObjectPath();
            }
         }
         catch (HcmdsNotFoundException e){
             error = true;
             throw e;
         }
         catch(CIMException e) {
             error = true;
             throw e;
        }catch(HcmdsUserManagementException e){
             error = true;
             throw e;
         } finally {
            // The error flag makes the failure audit run once, only when validation threw.
            if (error) auditlog.putRgAuditLog(3, "Failed", "KAPM02677-E");;
        }

        // Code 140 clears only the first user's links. HcmdsApplication.NULL becomes null so that
        // links for every application are cleared.
        if(opeCode == 140) {
            // 既存のアソシエーションを削除する
            if (app.equals(HcmdsApplication.NULL)) {
                app = null;
            }
            // This requires at least one user, and for 150 at least one group, because element
            // zero is used.
            deleteResourceGroupAssociation(cimClient, userPath[0], app);
        }
        else {
            // Code 150 clears every member link of the first group only.
            deleteUserAssociation(cimClient, groupPath[0]);
        }

        //追加対象のアソシエーションを作成する
        CIMInstance instance = null;
        // With users [U1,U2] and groups [G1,G2] this creates four links: U1-G1, U1-G2, U2-G1 and
        // U2-G2.
        for(int i = 0; i < userSize; i++) {//ユーザ分繰り返す
            for(int j = 0; j < groupSize; j++){ //グループ分繰り返す

                instance = cimClient.getClass(
                                          new CIMObjectPath(ASSOC_RESOURCE)).newInstance();
                // キーを設定
                HSRepositoryUtil.setProperty(instance, ATT_ANTECEDENT, userPath[i].toString());
                HSRepositoryUtil.setProperty(instance, ATT_DEPENDENT, groupPath[j].toString());

                // 追加を実行
                cimClient.createInstance(instance.getObjectPath(), instance);
            }
        }
        auditlog.putRgAuditLog(6, "Success", "KAPM02672-I");
        logger.putMethodEnd(method);
   }

    
    /**
     * ユーザのキーインスタンスを生成する
     * @param cimClient         CIMClient
     * @throws CIMException 
     */
    private CIMInstance createUserKeyInstance(
                                CIMClient cimClient, String userName) throws CIMException{
        // Builds the full key of a user instance without reading the repository. The Name key is
        // the login id exactly as given, so lookups through it are case-sensitive.
        CIMInstance userInst 
        = cimClient.getClass(new CIMObjectPath(CLASS_USER)).newInstance();
        HSRepositoryUtil.setProperty(userInst, ATT_CCNAME, CLASS_USER);
        HSRepositoryUtil.setProperty(userInst, ATT_SCCNAME, CLASS_SOFT);
        HSRepositoryUtil.setProperty(userInst, ATT_SYSNAME, HBASE);
        HSRepositoryUtil.setProperty(userInst, ATT_NAME, userName);
        return userInst;
    }
    
    /**
     * ユーザのインスタンスを大文字／小文字区別無しで取得する
     * 
     * <ol>
     * <li>ユーザ全件を取得する
     * <li>大文字／小文字を区別なしに検索を行う
     * <li>最初に一致したユーザを返す
     * <li>一致しない場合、nullを返す
     * </ol>                                                          
     * 
     * @param cimClient         CIMClient
     * @return　ユーザのインスタンス
     * @throws CIMException
     */
    CIMInstance getUserInstanceIgnoreCase( CIMClient cimClient,
                                                 String newUserId)
      throws CIMException{
        // クラスパスを作成
        CIMObjectPath userPath = new CIMObjectPath(CLASS_USER);
        
        // 全てのユーザインスタンスを取得
        Enumeration cimInstances = cimClient
                    .enumerateInstances(userPath, false, false, false, false, null);
        
        // 存在チェック
        CIMInstance currentUser = null;
        CIMInstance userInst = null;
        String userId = null;
        boolean complete = false;
        // Walks every user instance and stops at the first whose Name matches ignoring case. It
        // returns null when none matches, so each call reads the whole user set.
        while(cimInstances.hasMoreElements() && !complete){
            currentUser = (CIMInstance)cimInstances.nextElement();
            userId =
            HSRepositoryUtil.getProperty(currentUser, ATT_NAME);
            if(newUserId.equalsIgnoreCase(userId)){
                userInst = currentUser;
                complete = true;
            }
        }

        // 存在しない場合はnullが返される
        return userInst;
    }
    
    
    /**
     * Group用キーインスタンスを生成する
     * @param cimClient         CIMClient
     * @throws CIMException 
     */
    private CIMInstance createResourceGroupKeyInstance(
                                CIMClient cimClient, HcmdsResourceGroup group)
                                            throws CIMException{
        // Builds a group key from the application type, stored as both ApplicationName and
        // ServiceName, and the group id as Number. No repository read is made.
        CIMInstance groupInst =
        cimClient.getClass(new CIMObjectPath(CLASS_RESGROUP)).newInstance();
        HSRepositoryUtil.setProperty(groupInst, ATT_CCNAME, CLASS_RESGROUP);
        HSRepositoryUtil.setProperty(groupInst, ATT_APPNAME, group.getApplication().getType());
        HSRepositoryUtil.setProperty(groupInst, ATT_SERNAME, group.getApplication().getType());      
        HSRepositoryUtil.setProperty(groupInst, ATT_NUMBER, group.getId());
        return groupInst;
    }
    
    /**
     * Permission用Instanceを生成する
     * @param cimClient             CIMClient
     * @param application   アプリケーションの情報
     * @param right             権限の情報
     * @throws CIMException 
     */
    private CIMInstance createPermissionKeyInstance(CIMClient cimClient, 
                                 HcmdsApplication application, String right)
        throws CIMException{
        // Builds a permission key from the application type, stored twice as above, and the right
        // name.
        CIMInstance keyInst 
        = cimClient.getClass(new CIMObjectPath(CLASS_PERMISSION)).newInstance();
        HSRepositoryUtil.setProperty(keyInst, ATT_CCNAME, CLASS_PERMISSION);
        HSRepositoryUtil.setProperty(keyInst, ATT_APPNAME, application.getType());
        HSRepositoryUtil.setProperty(keyInst, ATT_SERNAME, application.getType());
        HSRepositoryUtil.setProperty(keyInst, ATT_NAME, right);
        return keyInst;
    }
    
    /**
     * CIMインスタンスをUserAccountに変換する
     * @param instance  取得対象インスタンス
     * @return     変換後のUserAccount
     */
    private HcmdsUserAccount convertUser(CIMInstance instance){
        // Copies user properties into an account object, password included; callers clear the
        // password when it must not be returned.
        HcmdsUserAccount userAccount = new HcmdsUserAccount();
        userAccount.setLoginId(HSRepositoryUtil.getProperty(instance, ATT_NAME));
        userAccount.setPassword(HSRepositoryUtil.getProperty(instance, ATT_PASSWORD));
        userAccount.setUniqueKey(HSRepositoryUtil.getProperty(instance, ATT_NUMBER));
        userAccount.setFullName(HSRepositoryUtil.getProperty(instance, ATT_FULLNAME));
        userAccount.setEmail(HSRepositoryUtil.getProperty(instance, ATT_EMAIL));
        userAccount.setDescription(HSRepositoryUtil.getProperty(instance, ATT_DESCRIPTION));
        // ロック設定
        userAccount.setLockStatus(HSRepositoryUtil.getProperty(instance, "LockStatus"));
        userAccount.setFailureTimes(HSRepositoryUtil.getIntegerProperty(instance, "LoginFailedCount"));
        // 外部認証サーバ情報(internal:FALSE, others:TRUE)
        if(HSRepositoryUtil.getProperty(instance, ATT_AUTH_SERVER).equals("internal")) {
            // Any AuthServer value other than "internal" marks the user as external.
            userAccount.setExAuthServer(false);
        }
        else {
            userAccount.setExAuthServer(true);
        }
        return userAccount;
    }
    
    
    /**
     * CIMインスタンスをGroupに変換する
     * @param instance  取得対象インスタンス
     * @return     変換後のGroup
     */
    private HcmdsResourceGroup convertResourceGroup(CIMInstance instance){
        //リソースグループの戻り値（ＩＤ、名前、ディスクリプション）
        HcmdsResourceGroup rg = new HcmdsResourceGroup();
        // Copies id, name, description and application type. The application object is rebuilt
        // from its type name alone.
        rg.setId(HSRepositoryUtil.getProperty(instance, ATT_NUMBER));
        rg.setName(HSRepositoryUtil.getProperty(instance, ATT_NAME));
        rg.setDescription(HSRepositoryUtil.getProperty(instance, ATT_DESCRIPTION));
        rg.setApplication(new HcmdsApplication(
                          HSRepositoryUtil.getProperty(instance, ATT_APPNAME)));
        return rg;
    }
    
    
    /**
     * アプリケーション名と権限のリストからPermissionを生成する
     * @param cimClient          CIMClient
     * @param app                アプリケーション名のリスト
     * @param right              権限のリスト
     * @return                   Permission
     */
    private HcmdsPermission convertPermission(CIMClient cimClient,
                                        List app, List right)
        throws CIMException{
        //アプリケーションセットと、アプリが持つ権限セットのマッピングを表す
        HashMap hashMap = new HashMap();
        // Groups parallel application and right lists into one right set per application. For apps
        // [A,A,B] and rights [r1,r2,r3] the result is A:{r1,r2} and B:{r3}.
        HashSet ai = null;//アプリの権限リストを保持するアプリセット
        
          // ＨＣＭＤＳが対応しているアプリケーションをInstance取得する
          Enumeration cimInstances = cimClient.enumerateInstances(
                               new CIMObjectPath(CLASS_APPLICATION), 
                               false,
                               false,
                               false,
                               false,
                               null);
        
        //ループして、存在すればhashMapに登録する。UserVersionで判断する
        String userVersionV = null;
          while(cimInstances.hasMoreElements()){
            CIMInstance cimInstance = (CIMInstance)cimInstances.nextElement();
              userVersionV  = HSRepositoryUtil.getProperty(cimInstance, ATT_USERVERSION);
              //userVersion有りのときだけ格納する
              if(userVersionV != null && userVersionV.length() > 0){
                // Every listed application with a non-empty UserVersion starts with an empty set,
                // so it appears in the result even when the user holds no rights for it.
                ai = new HashSet();
                hashMap.put(HSRepositoryUtil.getProperty(cimInstance, ATT_APPNAME), ai);
            }
        }
        String appName = null;//appとrightの要素は対応する（サイズも）
        String ri = null;
        // Applications missing from the application list still get a set here when the user holds
        // a right for them.
        for(int i = 0; i < app.size(); i++){
            appName = (String)app.get(i);
            ri      = (String)right.get(i);
            //アプリケーションがhashMap未登録なら、ai新規生成
            ai      = null;
            if(hashMap.containsKey(appName))
                  ai = (HashSet)hashMap.get(appName);
            else  ai = new HashSet();

            //権限セットへ権限追加
            ai.add(ri);
            hashMap.put(appName, ai);
        }
        
        // ＨＣＭＤＳアプリケーションのリストを作成
        HcmdsApplication application = null;
        HcmdsPermission perm = new HcmdsPermission();
        Set set = hashMap.keySet();
        String[] keysArray  = new String[set.size()];
        set.toArray(keysArray);          
        for(int i = 0; i < keysArray.length; i++) {

          application = new HcmdsApplication();
          application.setType(keysArray[i]);
          // An application whose rights setRights rejects is left out of the result without an
          // error.
          try {
            perm.setRights(application, 
              (Set)hashMap.get(keysArray[i]));
          } catch (HcmdsIllegalArgumentException e) {
            // 設定できない場合は何もしない
          }
        }

        return perm;
      }

    /**
     * アプリ毎のロールと権限マッピングを生成する。
     * @param  cimClient CIMClient
     * @return Map       アプリ毎に＜権限セット：ロールラベル＞セットを格納したHashMap
     * @throws CIMException
     */
    public Map getRightConversionMap(CIMClient cimClient)
      throws CIMException {
        //戻り値エリア
        HashMap roleMap = new HashMap();
        // Reads every role definition into a map from application name to a map from right set to
        // role label.
        HashMap existRolesWithApp = null;
        HashSet rightSet = null;
        Map tmpAppRoleGrp = null;

          String hcmdsAppName = null;
          String hcmdsRoleLabel  = null;

          // 権限／権限セット／アプリ情報を取得する
          Enumeration insts = cimClient.enumerateInstances(
                             new CIMObjectPath(CLASS_ROLE),
                             false,
                             false,
                             false,
                             false,
                             null);
            //ループして、存在すればexistRole退避
          while(insts.hasMoreElements()){
              CIMInstance inst = (CIMInstance)insts.nextElement();
              //アプリ名取得
              hcmdsAppName = HSRepositoryUtil.getProperty(inst, ATT_APPNAME);//キー
              //ロール名取得
              hcmdsRoleLabel = HSRepositoryUtil.getProperty(inst, ATT_NAME);//バリュー

              //ＨＣＭＤＳ向けの権限セットの生成・取得
              rightSet = new HashSet();//キー１
              //権限配列の取得・HashSetへ移し替え
              String[] rigTemp = HSRepositoryUtil.getProperty(inst, ATT_PERMISSIONS).split(",");
              // Permissions is split on commas only, so "A,B" gives {A,B}; spaces are kept as part
              // of the names.
              rightSet.addAll(Arrays.asList(rigTemp));
              //値（＝ロールラベル）の取得・登録済みチェック
              tmpAppRoleGrp = (HashMap) roleMap.get(hcmdsAppName);//値１
              //すでに登録済みならば配置済みマップを代入・新規の場合は作成する
              if(tmpAppRoleGrp != null) {
                  // Roles of an application already seen share one inner map. For a repeated right
                  // set, the later label replaces the earlier one.
                  existRolesWithApp = (HashMap) tmpAppRoleGrp;
                tmpAppRoleGrp = null;
              } else {
                existRolesWithApp = new HashMap();
              }
              //＜キー、値＞の追加(キーが同じなら、後者の値で上書きされる)
              existRolesWithApp.put(rightSet, hcmdsRoleLabel);
              // The inner map is put back for every entry, whether it was newly created or reused.
              roleMap.put(hcmdsAppName, existRolesWithApp);
          }

          return (Map)roleMap;
      }


    //----------------------------------------------------------------------//
    //プライベートメソッド：ビルトインアカウントのパスワード関連の処理
    //----------------------------------------------------------------------//
    /**
     * 静的ロケーションにある初期パスワードの参照
     * 存在すれば対応ファイルの1行目を読み込んで戻す。
     * <br/>すでにエンコードされた状態で保存されている
     * <br/>存在せぬ場合は、"manager"をエンコードした値で戻す。
     *
     * @return String エンコード済みのパスワード
     */
    private static String getStaticPassword() throws HcmdsIOException{
      // Returns the built-in account's encoded password from the first line of the static file. If
      // the file is absent, it encodes the built-in default.
      File staticPasswordFileC = new File(STATIC_PASSWORD_FILE);
      String recordToken;
      if(staticPasswordFileC.exists()){//存在すればファイルから取得
          final String method = "getStaticPassword";
          logger.putExternalStart(method, STATIC_PASSWORD_FILE);

              BufferedReader b = null;
              // Reads under fileLock so a concurrent setStaticPassword cannot be writing the file
              // mid-read.
              synchronized (fileLock) {
                  try {
                    b = 
                    new BufferedReader(new InputStreamReader(new FileInputStream(staticPasswordFileC),CHAR_SET));
                    // Only the first line is used, and it is taken as already encoded; an empty
                    // file yields null.
                    recordToken = b.readLine();
                  } catch (IOException e) {
                      String msg = logger.putException(method, "KAPM02213-E", e);
                      throw new HcmdsIOException(msg);
                  } finally{
                      try{
                          if(b != null){
                              b.close();
                              b = null;
                          }
                      }catch(IOException e){
                          // クローズのエラーは握りつぶす。
                      }
                  }
              }
          logger.putExternalTerminate(method, STATIC_PASSWORD_FILE);
      } else {// 無ければ定数エンコードを使用
          // Encodes the default on every call while no file exists; nothing is written here.
          recordToken = HcmdsUserUtil.encodePassword(BUILTIN_PWD);
      }
      return recordToken;
  }

    /**
     * 静的ロケーションにある初期パスワードを設置する。
     * <br/>エンコードされた状態で保存する。
     * <br/>（既存STATIC_PASSWORD_FILEは上書きされる）
     *
     * @param recordToken エンコード済みのパスワード
     */
    private void setStaticPassword(String recordToken) throws HcmdsIOException {       
        // Overwrites the static file with the given encoded password under the same lock used for
        // reading.
        final String method = "setStaticPassword";
        synchronized (fileLock) {
            logger.putExternalStart(method, STATIC_PASSWORD_FILE);
            Writer out = null;
            try {
                // Opening with FileOutputStream truncates any existing content, so the file holds
                // only the new token.
                out  = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(STATIC_PASSWORD_FILE),CHAR_SET));

                out.write(recordToken);
            } catch (IOException e) {
                String msg = logger.putException(method, "KAPM02214-E", e);
                throw new HcmdsIOException(msg);
            } finally {
                if(out != null){
                    try {
                       out.close();
                       out = null;
                    } catch(IOException e){
                        // クロージングのエラーは握りつぶす。
                    }
                }
            }
            logger.putExternalTerminate(method, STATIC_PASSWORD_FILE);
        }
    }

    /*
     * ログインIDのオブジェクト同士の比較
     * 大文字／小文字を区別しないモードの時には、ignore caseにする
     *
     * @param ログインObject1
     * @param ログインObject2
     * @return true:一致　／　false:不一致
     */
    private boolean equalsLoginId(String lId1, String lId2) {
        // Compares login ids with the same case rule as lookups: exact when case-sensitive,
        // ignoring case otherwise.
        if(HcmdsUserManagementService.case_sensitive) {
            if(lId1.equals(lId2)) { return true; }
            else { return false; }
        }
        else {  // ignore case
            if(lId1.equalsIgnoreCase(lId2)) { return true; }
            else { return false; }
        }
    }

    /**
     * 現在の外部認証サーバ種別を返す
     *
     * @return String 認証サーバ種別
     */
    private String getAuthServerType() {
        //外部認証のタイプを取得
        ExternalAuthenticationConfiguration uc = new ExternalAuthenticationConfiguration();
        // Reads the configured external server type on each call; execute returns it for code 220.
        return uc.getServerType();
    }

    /**
     * システムアカウントロックのモード状態を返す
     *
     * @return ロック状態
     */
    private boolean getSystemAccountLockMode() {
      // Passes through the configured system-account lock flag; execute returns it for code 230.
      return HcmdsUserConfiguration.getValueSystemAccountLock();
  }

    //----------------------------------------------------------------------//
    //フィールド定義
    //----------------------------------------------------------------------//
  private static final Object initLock = new Object();
    private static final Object CimLock = new Object();

  private static final String BUILTIN_UID = SUPER_UID;
  private static final String BUILTIN_PWD = "manager";
  private static final String BUILTIN_KEY = "0";

  /**
   * Built from the hcmds.home system property as "<hcmds.home>/conf/.hbaspass" when the class
   * loads.
   */
  private static final String STATIC_PASSWORD_FILE
    = new StringBuffer().append(System.getProperty("hcmds.home")).append("/conf/").append(".hbaspass").toString();
  private static final String CHAR_SET = "UTF-8";

    /**
     * Guards only the static password file and is shared by the read and write helpers.
     */
    private static Object fileLock = new Object();//他からは参照させない

    private static final HcmdsApplication APP_UM = new HcmdsApplication(USER_MANAGEMENT);
    private static final HashSet RIGHTS_ADMIN = new HashSet();
  static {
    RIGHTS_ADMIN.add(ADMIN);
  }

    //ログ用メッセージ
    private String msg = null;
    
   /**
    * One audit logger on the singleton, used by the resource-group add, modify, delete and assign
    * operations.
    */
   USUserAuditLogger auditlog = new USUserAuditLogger();

    //--------------------------------------------------------------//
    //すべてのリソースグループの追加のための定数群
    //--------------------------------------------------------------//
    private static final HcmdsResourceGroup allResourceGroup = new HcmdsResourceGroup();
    static {
        // Key data for HBase_RG_ALL, used by getUsers when merging all-group members. The id and
        // application never change.
        allResourceGroup.setApplication(new HcmdsApplication(HBASE));
        // AllResourceGroupの情報を設定(変更不可)
        allResourceGroup.setId(ALL_GROUPS);
    }

  private USDataObject input = null;
   
}
