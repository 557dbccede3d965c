package com.elbelio.truenorth.HiCommand.Base.Usergui;

//=============================================================================================================
//
// The common table.
//
//=============================================================================================================

public class UgTable {


    //===== Private Variables =====

    private String title               =  null;
    /**
     * All fields start as null. A table made with the default constructor has no title or messages
     * until they are set.
     */
    private String titleToolTip        =  null;
    private String infoMsg             =  null;
    private String infoDetailMsg       =  null;


    //===== Constructors =====

    // The default constructor.

    public UgTable() {
    }

    // A constructor setting the title and the tool tip of the title.

    public UgTable(
        String title, String titleToolTip) {
        // The title and its tool tip are stored exactly as given, null included.
        this.title        = title;
        this.titleToolTip = titleToolTip;
    }


    //===== Public Methods =====

    // Get the title of the table.

    public String getTitle() {
        return title;
    }

    // Get the tool tip of the title of the table.

    public String getTitleTip() {
        return titleToolTip;
    }

    // Set the title and its tool tip of the table.

    public void setTitle(
        String title, String titleToolTip) {
        // Both values are always replaced together, so passing null for the tip clears it.
        this.title        = title;
        this.titleToolTip = titleToolTip;
    }

    // Get the information message of the table.

    public String getInformationMessage() {
        return infoMsg;
    }

    // Set the information message of the table.

    public void setInformationMessage(String message) {
        // Null clears the message.
        infoMsg           = message;
    }

    // Get the information detail message of the table.

    public String getInformationDetail() {
        return infoDetailMsg;
    }

    // Set the information detail message of the table.

    public void setInformationDetail(String informationDetail) {
        infoDetailMsg     = informationDetail;
    }
}
