-- The repository's tables at version 06-00, with their first rows: loaded by bin/hcmdsload new as
-- the HiCommandBase user. hcmdsDbVupForHDB.txt then brings them to DATABASE.version.
-- A class is one row of TNB_ClassMetaInfo and one row per property in TNB_PropertyMetaInfo
-- (read by position: keep the column order); each class that is not abstract has one table named
-- by its Q_TableName, one column per property, first hcmdsID (its object path).

create table "TNB_DBVersion"("ProductVersion" varchar(32));
insert into "TNB_DBVersion" values('06-00');
create table "TNB_Locktable"("LockID" varchar(8));

create table "TNB_ClassMetaInfo"(
  "ClassName" varchar(128), "SuperClass" varchar(128), "Q_isAssociation" varchar(5) default 'false',
  "Q_isAbstract" varchar(5) default 'false', "Q_Version" varchar(8) default '01', "Q_Revision" varchar(8) default '01',
  "Q_TableName" varchar(128), "Q_isAuthorized" varchar(5) default 'false', "Q_isWeak" varchar(5) default 'false');
create table "TNB_PropertyMetaInfo"(
  "ClassName" varchar(128), "PropertyName" varchar(128), "DataType" varchar(16) default 'String',
  "Q_MaxLen" numeric(10) default 2048, "Q_Key" varchar(5) default 'false', "Q_Required" varchar(5) default 'false',
  "Q_NullValue" varchar(2048), "Q_isWeak" varchar(5) default 'false', "Q_Order" numeric(5),
  "Q_TableAttributeName" varchar(128) default '');

-- classes: name, association, table (the classes' own name unless the table keeps another)
insert into "TNB_ClassMetaInfo"("ClassName", "Q_isAssociation", "Q_TableName") values
  ('TNB_SoftwareFeature', 'false', 'TNB_SoftwareFeature'),
  ('TNB_Service', 'false', 'TNB_Service'),
  ('TNB_SoftwareFeatureServiceImpl', 'true', 'TNB_SoftwareFeatureServiceImpl'),
  ('TNB_AccountUser', 'false', 'TNB_AccountUser0600'),
  ('TNB_ResourceGroup', 'false', 'TNB_ResourceGroup0600'),
  ('TNB_Permission', 'false', 'TNB_Permission'),
  ('TNB_AccountResource', 'true', 'TNB_AccountResource'),
  ('TNB_AccountPermission', 'true', 'TNB_AccountPermission'),
  ('TNB_PermissionRoleInfo', 'false', 'TNB_PermissionRoleInfo'),
  ('TNB_PermissionCheckBoxInfo', 'false', 'TNB_PermissionCheckBoxInfo'),
  ('TNB_ApplicationList', 'false', 'TNB_ApplicationList'),
  ('HSSO_VersatileData', 'false', 'HSSO_VersatileData'),
  ('TNB_ApplicationEvent', 'false', 'TNB_ApplicationEvent'),
  ('TNB_WebServiceAccessPoint', 'false', 'TNB_WebServiceAccessPoint'),
  ('TNB_MenuServiceAccessPoint', 'false', 'TNB_MenuServiceAccessPoint'),
  ('TNB_ExternalWebURL', 'false', 'TNB_ExternalWebURL'),
  ('TNB_ManagementConsoleSetting', 'false', 'TNB_ManagementConsoleSetting'),
  ('TNB_SoftwareFeatureRefreshDate', 'false', 'TNB_SoftwareFeatureRefreshDate'),
  ('TNB_LocalPermission', 'false', 'TNB_LocalPermission'),
  ('TNB_SoftwareFeatureFileMenuInfo', 'true', 'TNB_SoftwareFeatureFileMenuInfo'),
  ('TNB_SoftwareFeatureGoMenuInfo', 'true', 'TNB_SoftwareFeatureGoMenuInfo'),
  ('TNB_SoftwareFeatureHelpInfo', 'true', 'TNB_SoftwareFeatureHelpInfo'),
  ('TNB_SoftwareFeatureHelpMenuInfo', 'true', 'TNB_SoftwareFeatureHelpMenuInfo'),
  ('TNB_SoftwareFeatureVersionInfo', 'true', 'TNB_SoftwareFeatureVersionInfo'),
  ('TNB_SoftwareFeatureRefreshInfo', 'true', 'TNB_SoftwareFeatureRefreshInfo'),
  ('TNB_SoftwareFeatureRefreshDateInfo', 'true', 'TNB_SoftwareFeatureRefreshDateInfo'),
  ('TNB_SoftwareFeatureLicenseInfo', 'true', 'TNB_SoftwareFeatureLicenseInfo'),
  ('TNB_ManagementConsoleInfo', 'true', 'TNB_ManagementConsoleInfo'),
  ('TNB_MenuPermission', 'true', 'TNB_MenuPermission');
update "TNB_ClassMetaInfo" set "SuperClass" = 'TNB_WebServiceAccessPoint' where "ClassName" = 'TNB_MenuServiceAccessPoint';
-- a menu of this class is shown only to a user with a right it needs (TNB_MenuPermission)
update "TNB_ClassMetaInfo" set "Q_isAuthorized" = 'true' where "ClassName" = 'TNB_MenuServiceAccessPoint';

-- properties: class, name, type, key, order (hcmdsID is order 0 of every class); a String or
-- Boolean is a varchar of Q_MaxLen, an Integer or Long a numeric of Q_MaxLen
insert into "TNB_PropertyMetaInfo"("ClassName", "PropertyName", "DataType", "Q_MaxLen", "Q_Key", "Q_Order")
  select "ClassName", 'hcmdsID', 'String', 2048, 'false', 0 from "TNB_ClassMetaInfo";
insert into "TNB_PropertyMetaInfo"("ClassName", "PropertyName", "DataType", "Q_Key", "Q_Order") values
  ('TNB_SoftwareFeature', 'CreationClassName', 'String', 'true', 1),
  ('TNB_SoftwareFeature', 'Name', 'String', 'true', 2),
  ('TNB_SoftwareFeature', 'ElementName', 'String', 'false', 3),
  ('TNB_SoftwareFeature', 'DisplayName', 'String', 'false', 4),
  ('TNB_SoftwareFeature', 'IndicatorURL', 'String', 'false', 5),
  ('TNB_SoftwareFeature', 'SSOVersion', 'String', 'false', 6),
  ('TNB_SoftwareFeature', 'UserVersion', 'String', 'false', 7),
  ('TNB_Service', 'CreationClassName', 'String', 'true', 1),
  ('TNB_Service', 'Name', 'String', 'true', 2),
  ('TNB_Service', 'ElementName', 'String', 'false', 3),
  ('TNB_Service', 'BaseURL', 'String', 'false', 4),
  ('TNB_AccountUser', 'CreationClassName', 'String', 'true', 1),
  ('TNB_AccountUser', 'Name', 'String', 'true', 2),
  ('TNB_AccountUser', 'SystemCreationClassName', 'String', 'true', 3),
  ('TNB_AccountUser', 'SystemName', 'String', 'true', 4),
  ('TNB_AccountUser', 'UserID', 'String', 'false', 5),
  ('TNB_AccountUser', 'Caption', 'String', 'false', 6),
  ('TNB_AccountUser', 'Description', 'String', 'false', 7),
  ('TNB_AccountUser', 'InstallDate', 'String', 'false', 8),
  ('TNB_AccountUser', 'Status', 'String', 'false', 9),
  ('TNB_AccountUser', 'FullName', 'String', 'false', 10),
  ('TNB_AccountUser', 'Password', 'String', 'false', 11),
  ('TNB_AccountUser', 'Number', 'String', 'false', 12),
  ('TNB_AccountUser', 'Email', 'String', 'false', 13),
  ('TNB_AccountUser', 'LockStatus', 'Boolean', 'false', 14),
  ('TNB_AccountUser', 'LoginFailedCount', 'Integer', 'false', 15),
  ('TNB_AccountUser', 'AuthServer', 'String', 'false', 16),
  ('TNB_ResourceGroup', 'CreationClassName', 'String', 'true', 1),
  ('TNB_ResourceGroup', 'ApplicationName', 'String', 'true', 2),
  ('TNB_ResourceGroup', 'ServiceName', 'String', 'true', 3),
  ('TNB_ResourceGroup', 'Number', 'String', 'true', 4),
  ('TNB_ResourceGroup', 'Name', 'String', 'false', 5),
  ('TNB_ResourceGroup', 'Description', 'String', 'false', 6),
  ('TNB_Permission', 'CreationClassName', 'String', 'true', 1),
  ('TNB_Permission', 'ApplicationName', 'String', 'true', 2),
  ('TNB_Permission', 'ServiceName', 'String', 'true', 3),
  ('TNB_Permission', 'Name', 'String', 'true', 4),
  ('TNB_Permission', 'Enable', 'Boolean', 'false', 5),
  ('TNB_PermissionRoleInfo', 'CreationClassName', 'String', 'true', 1),
  ('TNB_PermissionRoleInfo', 'ApplicationName', 'String', 'true', 2),
  ('TNB_PermissionRoleInfo', 'ServiceName', 'String', 'true', 3),
  ('TNB_PermissionRoleInfo', 'Name', 'String', 'true', 4),
  ('TNB_PermissionRoleInfo', 'Permissions', 'String', 'false', 5),
  ('TNB_PermissionCheckBoxInfo', 'CreationClassName', 'String', 'true', 1),
  ('TNB_PermissionCheckBoxInfo', 'ApplicationName', 'String', 'true', 2),
  ('TNB_PermissionCheckBoxInfo', 'ServiceName', 'String', 'true', 3),
  ('TNB_PermissionCheckBoxInfo', 'CheckAction', 'String', 'true', 4),
  ('TNB_PermissionCheckBoxInfo', 'PermissionsON', 'String', 'false', 5),
  ('TNB_PermissionCheckBoxInfo', 'PermissionsOFF', 'String', 'false', 6),
  ('TNB_ApplicationList', 'CreationClassName', 'String', 'true', 1),
  ('TNB_ApplicationList', 'ApplicationName', 'String', 'true', 2),
  ('TNB_ApplicationList', 'ServiceName', 'String', 'true', 3),
  ('TNB_ApplicationList', 'Name', 'String', 'false', 4),
  ('TNB_ApplicationList', 'ElementName', 'String', 'false', 5),
  ('TNB_ApplicationList', 'DisplayName', 'String', 'false', 6),
  ('TNB_ApplicationList', 'IndicatorURL', 'String', 'false', 7),
  ('TNB_ApplicationList', 'LaunchURL', 'String', 'false', 8),
  ('TNB_ApplicationList', 'SSOVersion', 'String', 'false', 9),
  ('TNB_ApplicationList', 'UserVersion', 'String', 'false', 10),
  ('HSSO_VersatileData', 'Name', 'String', 'true', 1),
  ('HSSO_VersatileData', 'UserID', 'String', 'true', 2),
  ('HSSO_VersatileData', 'ApplicationName', 'String', 'true', 3),
  ('HSSO_VersatileData', 'VersatileData', 'String', 'false', 4),
  ('TNB_ApplicationEvent', 'CreationClassName', 'String', 'true', 1),
  ('TNB_ApplicationEvent', 'ApplicationName', 'String', 'true', 2),
  ('TNB_ApplicationEvent', 'ServiceName', 'String', 'true', 3),
  ('TNB_ApplicationEvent', 'EventType', 'String', 'true', 4),
  ('TNB_ApplicationEvent', 'EventCode', 'String', 'true', 5),
  ('TNB_ApplicationEvent', 'Order', 'Integer', 'false', 6),
  ('TNB_ApplicationEvent', 'ActionURL', 'String', 'false', 7),
  ('TNB_ApplicationEvent', 'DisplayInfo', 'String', 'false', 8),
  ('TNB_ApplicationEvent', 'Status', 'String', 'false', 9),
  ('TNB_ApplicationEvent', 'ResourceCode', 'String', 'false', 10),
  ('TNB_ApplicationEvent', 'ResourceURL', 'String', 'false', 11),
  ('TNB_ApplicationEvent', 'IconCode', 'String', 'false', 12),
  ('TNB_WebServiceAccessPoint', 'CreationClassName', 'String', 'true', 1),
  ('TNB_WebServiceAccessPoint', 'Name', 'String', 'true', 2),
  ('TNB_WebServiceAccessPoint', 'ElementName', 'String', 'false', 3),
  ('TNB_WebServiceAccessPoint', 'URL', 'String', 'false', 4),
  ('TNB_MenuServiceAccessPoint', 'CreationClassName', 'String', 'true', 1),
  ('TNB_MenuServiceAccessPoint', 'Name', 'String', 'true', 2),
  ('TNB_MenuServiceAccessPoint', 'ElementName', 'String', 'false', 3),
  ('TNB_MenuServiceAccessPoint', 'URL', 'String', 'false', 4),
  ('TNB_MenuServiceAccessPoint', 'DisplayOrder', 'Integer', 'false', 5),
  ('TNB_ExternalWebURL', 'Name', 'String', 'true', 1),
  ('TNB_ExternalWebURL', 'ElementName', 'String', 'false', 2),
  ('TNB_ExternalWebURL', 'URL', 'String', 'false', 3),
  ('TNB_ManagementConsoleSetting', 'Name', 'String', 'true', 1),
  ('TNB_ManagementConsoleSetting', 'LogoutOption', 'String', 'false', 2),
  ('TNB_SoftwareFeatureRefreshDate', 'Name', 'String', 'true', 1),
  ('TNB_SoftwareFeatureRefreshDate', 'RefreshDate', 'String', 'false', 2),
  ('TNB_SoftwareFeatureRefreshDate', 'LocaleConvert', 'String', 'false', 3),
  ('TNB_LocalPermission', 'Name', 'String', 'true', 1);
-- an association: its two role columns hold the object paths of the instances it joins
insert into "TNB_PropertyMetaInfo"("ClassName", "PropertyName", "DataType", "Q_Key", "Q_Order")
  select "ClassName", r.name, 'String', 'true', r.ord from "TNB_ClassMetaInfo",
    (values ('Antecedent', 1), ('Dependent', 2)) as r(name, ord)
  where "Q_isAssociation" = 'true' and "ClassName" <> 'TNB_MenuPermission';
insert into "TNB_PropertyMetaInfo"("ClassName", "PropertyName", "DataType", "Q_Key", "Q_Order") values
  ('TNB_MenuPermission', 'GroupComponent', 'String', 'true', 1),
  ('TNB_MenuPermission', 'PartComponent', 'String', 'true', 2);
-- the sizes of the types (Repository/CIMInClassStore); a property's column is named as the property
update "TNB_PropertyMetaInfo" set "Q_MaxLen" = case "DataType" when 'Integer' then 5 when 'Long' then 10
  when 'Boolean' then 5 else 2048 end, "Q_TableAttributeName" = "PropertyName";

-- one table per class that is not abstract, as the program makes them (HcmdsIBtoHiRDB)
DO $$
DECLARE c record; columns text;
BEGIN
  FOR c IN SELECT "ClassName", "Q_TableName" FROM "TNB_ClassMetaInfo" WHERE "Q_isAbstract" = 'false' LOOP
    SELECT string_agg(format('%I %s(%s)', "PropertyName",
        CASE WHEN "DataType" IN ('Integer', 'Long') THEN 'numeric' ELSE 'varchar' END, "Q_MaxLen"), ', ' ORDER BY "Q_Order")
      INTO columns FROM "TNB_PropertyMetaInfo" WHERE "ClassName" = c."ClassName";
    EXECUTE format('create table %I (%s)', c."Q_TableName", columns);
  END LOOP;
END$$;

-- the work tables of hcmdsauthmove: the layouts of the accounts and resource groups of earlier
-- versions (0501, 0510, 0551)
create table "TNB_AccountUser_0501" as select "hcmdsID", "CreationClassName", "Name", "SystemCreationClassName",
  "SystemName", "UserID", "Caption", "Description", "InstallDate", "Status", "FullName", "Password", "Number", "Email"
  from "TNB_AccountUser0600" with no data;
create table "TNB_AccountUser0551" as select "hcmdsID", "CreationClassName", "Name", "SystemCreationClassName",
  "SystemName", "UserID", "Caption", "Description", "InstallDate", "Status", "FullName", "Password", "Number", "Email",
  "LockStatus", "LoginFailedCount" from "TNB_AccountUser0600" with no data;
create table "TNB_AccountUser" as select * from "TNB_AccountUser0551" with no data;
create table "TNB_ResourceGroup" as select * from "TNB_ResourceGroup0600" with no data;

-- first rows: the built-in account System (password "manager", encoded as User/HcmdsUserUtil does), the
-- right Admin of User Management that it holds, the group of all resources, and the applications
-- of the common user management
insert into "TNB_AccountUser0600"("hcmdsID", "CreationClassName", "Name", "SystemCreationClassName", "SystemName",
    "Password", "Number", "LockStatus", "LoginFailedCount", "AuthServer") values
  ('TNB_AccountUser.CreationClassName="TNB_AccountUser",Name="System",SystemCreationClassName="TNB_SoftwareFeature",SystemName="HBase"',
   'TNB_AccountUser', 'System', 'TNB_SoftwareFeature', 'HBase', '278254840', 'USER_0', 'false', 0, 'internal');
insert into "TNB_Permission"("hcmdsID", "CreationClassName", "ApplicationName", "ServiceName", "Name", "Enable") values
  ('TNB_Permission.CreationClassName="TNB_Permission",ApplicationName="User Management",ServiceName="User Management",Name="Admin"',
   'TNB_Permission', 'User Management', 'User Management', 'Admin', 'true');
insert into "TNB_AccountPermission"("hcmdsID", "Antecedent", "Dependent") select
  'TNB_AccountPermission.Antecedent="' || replace(replace(u."hcmdsID", '\', '\\'), '"', '\"')
    || '",Dependent="' || replace(replace(p."hcmdsID", '\', '\\'), '"', '\"') || '"', u."hcmdsID", p."hcmdsID"
  from "TNB_AccountUser0600" u, "TNB_Permission" p;
insert into "TNB_ResourceGroup0600"("hcmdsID", "CreationClassName", "ApplicationName", "ServiceName", "Number", "Name") values
  ('TNB_ResourceGroup.CreationClassName="TNB_ResourceGroup",ApplicationName="HBase",ServiceName="HBase",Number="HBase_RG_ALL"',
   'TNB_ResourceGroup', 'HBase', 'HBase', 'HBase_RG_ALL', 'All Resources');
insert into "TNB_ApplicationList"("hcmdsID", "CreationClassName", "ApplicationName", "ServiceName", "UserVersion")
  select 'TNB_ApplicationList.CreationClassName="TNB_ApplicationList",ApplicationName="' || a || '",ServiceName="' || a || '"',
    'TNB_ApplicationList', a, a, '6.1' from (values ('HBase'), ('User Management')) as l(a);
