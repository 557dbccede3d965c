package com.elbelio.truenorth.HiCommand.Base.hcmdschgurl;

/**
 *  This exception object will be thrown if the specified product name does not exist in repository
 */
public class ProductNotFoundException extends Exception {
    /**
     * The message is the product name that matched no service. main passes it with KAPM06123-W.
     */
    public ProductNotFoundException(String url){
        super(url);
    }
}
