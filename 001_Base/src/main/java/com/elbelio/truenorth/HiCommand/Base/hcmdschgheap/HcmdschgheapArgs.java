/*
 * Parses and validates the heap tool's command line on top of CommandArgument. The constructor
 * registers print and set as the supported options, asks the base class to parse, and then applies
 * checkOption. Every rejection is an InvalidOptionException, which the tool turns into the usage
 * text and exit code 2.
 */
package com.elbelio.truenorth.HiCommand.Base.hcmdschgheap;

import com.elbelio.truenorth.HiCommand.Base.Common.CommandArgument;
import com.elbelio.truenorth.HiCommand.Base.Common.InvalidOptionException;

import java.io.IOException;

public class HcmdschgheapArgs extends CommandArgument{

    private static final String CLASS_NAME = "HcmdschgheapArgs";
    private static HcmdschgheapLogger _log = new HcmdschgheapLogger(CLASS_NAME);

    /**
     * setSupportOption must run before parseOption so the parser knows which option names are
     * allowed. parseOption returning false is reported as an invalid option.
     */
    public HcmdschgheapArgs( String args[] )
            throws InvalidOptionException, IOException {
        super( args );
        
        String METHOD_NAME = "HcmdschgheapArgs";
        _log.putStart(METHOD_NAME, "KAPM05670-I");
        
        try{
            setSupportOption();
            if( false == parseOption() ){
                String mesText = _log.getMessageWithID( "KAPM05680-E" );
                _log.putException(METHOD_NAME, "KAPM05680-E");
                throw new InvalidOptionException( mesText );
            }
            checkOption( args );
        } finally {
            _log.putEnd(METHOD_NAME,"KAPM05671-I");
        }
    }
    
    /**
     * Requires exactly one of print or set. set must carry one of Large, Medium or Small, compared
     * case-sensitively, and print must carry no value.
     */
    public void checkOption( String[] args )
            throws InvalidOptionException, IOException {
        
        String METHOD_NAME = "checkOption";
        _log.putStart(METHOD_NAME, "KAPM05670-I");
        
        try{
            boolean existPrint = _optionAndValue.containsKey( HcmdschgheapConst.PRINT );
            boolean existSet = _optionAndValue.containsKey( HcmdschgheapConst.SET );

            // Since == binds tighter than ^, this evaluates existPrint ^ !existSet, which is true
            // exactly when both options or neither are present. For example, print alone gives
            // true ^ true = false and passes.
            if( existPrint ^ existSet == false ){
                String mesText = _log.getMessageWithID( "KAPM05680-E" );
                _log.putException(METHOD_NAME, "KAPM05680-E");
                throw new InvalidOptionException( mesText );
            }
            if( existSet ){
                String[] options = { HcmdschgheapConst.SET } ;
                if( getOptionValue(HcmdschgheapConst.SET) == null ){
                    _log.putException(METHOD_NAME, "KAPM05683-E", options);
                    throw new InvalidOptionException( _log.getMessageWithID( "KAPM05683-E", options ));
                }
                String setValue = getOptionValue(HcmdschgheapConst.SET);
                if( !( setValue.equals(HcmdschgheapConst.LARGE)
                        || setValue.equals(HcmdschgheapConst.MEDIUM)
                        || setValue.equals(HcmdschgheapConst.SMALL) ) ){
                    _log.putException(METHOD_NAME, "KAPM05683-E", options);
                    throw new InvalidOptionException( _log.getMessageWithID( "KAPM05683-E", options ));
                }
            } else{
                String printValue = getOptionValue( HcmdschgheapConst.PRINT );
                String[] options = { printValue } ;
                // A value given after print, such as print Large, is reported as an invalid value
                // that names it.
                if( printValue != null ) {
                    _log.putException(METHOD_NAME, "KAPM05684-E", options);
                    throw new InvalidOptionException( _log.getMessageWithID( "KAPM05684-E", options ));
                }
            }
        } finally{
            _log.putEnd(METHOD_NAME,"KAPM05671-I");
        }
    }
            
    public void setSupportOption() {
        
        String METHOD_NAME = "setSupportOption";
        _log.putStart(METHOD_NAME, "KAPM05670-I");
        
        try{
            _supportOptions.add( HcmdschgheapConst.PRINT );
            _supportOptions.add( HcmdschgheapConst.SET );
        } finally{
            _log.putEnd(METHOD_NAME,"KAPM05671-I");
        }
    }
    
}
