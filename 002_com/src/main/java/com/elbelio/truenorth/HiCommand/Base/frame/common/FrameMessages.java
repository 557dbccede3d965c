/*
 * Supplies the frame layer's message catalog as one static table. Each row holds a message id, a
 * numeric string and an English text, and getContents returns that table as the only behaviour
 * defined on top of HbaseLogBundle. Range comments group the ids: HSSO, the object-tree framework,
 * common action handling, resource bundle access, and miscellaneous errors. The suffix after the
 * hyphen (E, W or I) is part of each key, so a lookup must include it. Texts use numbered
 * placeholders; KAPM08107-E, for example, refers to {0} and {1}, so two values go with it in that
 * order.
 */
package com.elbelio.truenorth.HiCommand.Base.frame.common;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * Declares no fields or constructors of its own; the contents table and its accessor are all it
 * adds.
 */
public class FrameMessages extends HbaseLogBundle {

	/**
	 * Returns the shared static array itself, not a copy, so writing into a row changes what every
	 * later reader sees. It is declared public, whereas HcmdscheckauthMesseages declares its
	 * getContents protected.
	 */
	public Object[][] getContents() {
		return contents;
	}
	
	/**
	 * The table is package-private and static, so one array serves every instance and every class
	 * in this package. Every id appears once, but groups are not kept in strict numeric order;
	 * KAPM00092-I, for instance, sits among the KAPM089xx rows. Several ids share a text:
	 * KAPM08010-E, KAPM08115-E and KAPM08201-E all read "An internal error occurred.", so only the
	 * id tells where a message came from. KAPM08150-E and KAPM08151-W also share a text but differ
	 * in suffix and in second column (10 versus 20). KAPM08990-I and KAPM08999-E hold only a
	 * quoted {0}, so their whole text is that single value.
	 */
	static final Object[][] contents = {
		//KAPM08000~KAPM08099	HSSO
			{"KAPM08001-E","10","A fatal error occurred during processing."},
			{"KAPM08002-E","10","Illegal parameters have been specified to create HSSO Context."},
			{"KAPM08003-E","10","A CIMException was generated during Console screen display processing."},
			{"KAPM08004-E","10","A CIMRepositoryException was generated during menu bar display processing."},
			{"KAPM08005-E","10","A CIMProviderException was generated during menu bar display processing."},
			{"KAPM08006-E","10","A NoSuchElementException was generated during menu bar display processing."},
			{"KAPM08007-E","10","A CIMException was generated during menu bar display processing."},
			{"KAPM08008-E","10","An error occurred on the HSSO Server."},
			{"KAPM08009-I","30","The logout process has completed."},
			{"KAPM08010-E","10","An internal error occurred."},
			{"KAPM08011-E","20","Your session is invalid."},
		{"KAPM08012-I","30","A valid period for the HSSO session was acquired. Valid period = \"{0}\""},
			{"KAPM08013-E","10","A frame-enabled browser is required."},
			{"KAPM08015-E","10","The registered data in the common repository is invalid.({0})"},
			{"KAPM08016-E","10","The registered data in the common repository is invalid."},
			{"KAPM08018-E","20","The token is invalid."},
			{"KAPM08019-E","20","An error occurred on the SSO Server."},
			{"KAPM08020-E","20","An attempt to communicate with the SSO server has failed."},
			{"KAPM08021-E","10","The DBMS is stopped."},
			{"KAPM08022-E","10","The Common Component database is blocked."},
		
		//KAPM08100~KAPM08149	Frameフレームワーク
			{"KAPM08100-E","10","Null is specified for the argument."},
			{"KAPM08101-E","10","The specified node was not found. key={0}"},
			{"KAPM08102-E","10","The object tree has not been created."},
			{"KAPM08103-E","10","An attempt to create the object tree has failed."},	
			{"KAPM08104-E","10","An attempt to add a child node to the object tree has failed. ({0})"},
			{"KAPM08105-E","10","The specified node has already been registered. key={0}"},
			{"KAPM08106-E","10","The tree information cannot be acquired. ({0})"},
			{"KAPM08107-E","10","The node information is invalid. ({0}, {1})"},
			{"KAPM08108-E","10","An invalid argument was specified during node creation. ({0}, {1})"},
			{"KAPM08109-E","10","The tree information is invalid. ({0}, {1})"},
			{"KAPM08110-E","10","The node array cannot be acquired. ({0}, {1})"},
			{"KAPM08111-E","10","The hierarchy number of the node array cannot be acquired. ({0}, {1})"},
			{"KAPM08112-E","10","The node array is invalid. ({0}, {1})"},
			{"KAPM08113-E","10","The hierarchy number of the node array is invalid. ({0}, {1})"},
			{"KAPM08114-W","10","An invalid argument was specified during node creation. ({0}, {1})"},
			{"KAPM08115-E","10","An internal error occurred."},
			{"KAPM08116-E","10","A value that exceeds the maximum value has been specified. ({0}, {1})"},
		
		//KAPM08150~KAPM08199	FrameActionクラス共通
			{"KAPM08150-E","10","The request is invalid.[\"{0}\"],[\"{1}\"]"},
			{"KAPM08151-W","20","The request is invalid.[\"{0}\"],[\"{1}\"]"},
			{"KAPM08152-E","10","The request is invalid.[\"{0}\"]"},
			{"KAPM08153-I","30","Requested parameter.[\"{0}\"],[\"{1}\"]"},
			{"KAPM08154-E","10","An attempt to display the object tree has failed."},
			{"KAPM08160-E","10","The data registered in the common repository is invalid.[\"{0}\"][\"{1}\"]"},
		
		//KAPM08200~KAPM08299	Frameからの共通Action
		{"KAPM08200-E","10","The request parameter required for the display of the Application Bar area is invalid."},
		{"KAPM08201-E","10","An internal error occurred."},
		{"KAPM08202-E","10","The number of elements in the array does not match the other arrays. "},
		{"KAPM08203-E","10","The request parameter required for the display of the Summary area is invalid."},
		
		//KAPM08300~KAPM08399	MessageResourceBundle
		{"KAPM08301-W","20","The resource bundle could not fetch the resource."},
		{"KAPM08302-E","10","An error occurred while acquiring the resource bundle. "},
		{"KAPM08303-E","10","An error occurred while reading the  resource file."},
		{"KAPM08304-E","10","An attempt to access the resource file has failed."},
		{"KAPM08305-W","20","The specified key cannot be found."},
		{"KAPM08306-W","20","No banner messages exist."},
		{"KAPM08307-W","20","There is no message text for the banner message. "},
		{"KAPM08308-E","10","An internal error occurred. "},
		{"KAPM08309-E","10","The URL object cannot be created."},
		{"KAPM08310-W","20","The resource file cannot be found."},
		{"KAPM08311-E","10","An attempt to access the file has failed."},
		{"KAPM08312-I","30","The resource bundle was acquired. (Base name={0}, Locale of base name={1}, Locale of resource bundle={2})"},
		{"KAPM08313-I","30","A resource name was not specified."},
		{"KAPM08314-I","30","A URL object for {0} will now be created."},
		{"KAPM08315-I","30","A resource does not correspond to the locale. (Locale={0})"},
		{"KAPM08316-W","20","Detailed information:  {0}"},
		{"KAPM08317-I","30","The cached resource bundle will now be acquired. (Locale={0})"},
		
		//KAPM08900~KAPM08999	その他
		{"KAPM08901-I","30","The method has started."},
		{"KAPM08902-I","30","The method has terminated."},
		{"KAPM08910-E","10","An exception occurred."},
		{"KAPM08911-E","10","A fatal error occurred during processing."},
		{"KAPM08912-E","10","Null is specified for the argument.[{0}]"},
		{"KAPM08913-E","10","A value is invalid.[{0}],[{1}]"},
		{"KAPM08914-E","10","The request is invalid."},
		{"KAPM08915-E","10","There is an invalid statement in the configuration file of HBase Storage Mgmt Web Service."},
		{"KAPM08980-E","10","An attempt to acquire RequestDispatcher has failed.[{0}]"},
		{"KAPM08981-W","20","The resource was not found.[{0}]"},
		{"KAPM00092-I","10","The SSO server was stopped successfully."},
		{"KAPM08990-I","30","\"{0}\""},
		{"KAPM08999-E","10","\"{0}\""},
	    };
}
