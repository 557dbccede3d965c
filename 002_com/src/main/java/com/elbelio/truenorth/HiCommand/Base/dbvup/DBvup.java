package com.elbelio.truenorth.HiCommand.Base.dbvup;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.Hcmdsauthmove.hcmdsVersatileDataUpdate;
import com.elbelio.truenorth.HiCommand.Base.database.DBAccesser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;

/**
 * Template for a one-time schema upgrade. Subclasses supply the connections and the table lock.
 * execute then walks the define file from the current DB version up to the last step listed.
 */
public abstract class DBvup {

        /**
         * Shared by all instances and created once, by the first constructor, under _initLock.
         */
        protected static HcmdsdbvupLog _log = null;

        /**
         * Static, so once any instance finishes execute, every later call in the same class loader
         * does nothing.
         */
        private static boolean _vup = false;

        private static final Object _initLock = new Object();
        private static final Object _vupLock = new Object();

        protected DBAccesser _accesser;
        protected DBAccesser _lockAccesser;

        private  String _basename = null;
        private  String _defineFile = null;

        /**
         * Define-file lines starting with this prefix carry a version. Every other line names a
         * script under sample/scripts.
         */
        private final String PREFIX = "VERSION:";
        private final String CURRENT_DBVER_KEY = "DATABASE.version";
        /**
         * A step whose end version equals this also runs the versatile data update after its
         * script.
         */
        private final String VersatileData_UPDATE_VER = "06-20";

        protected DBvup() throws HcmdsdbvupException {
            if(_log == null){
                synchronized (_initLock){
                    if(_log == null){
                        _log = new HcmdsdbvupLog("Hcmdsdbvup");
                    }
                }
            }
        }

        protected void setHcmdsHome() throws HcmdsdbvupException {
            _basename = (hcmdsProperties.getServerInstance()).getProperty("hcmds.home");

            // hcmds.home must be set. setDefineFile prepends it with no separator, so call
            // setHcmdsHome first and pass a filename that starts with one.
            if(_basename == null){
                String[] messages = {"hcmds.home"};
                throw _log.putHcmdsdbvupException("setHcmdsHome", "KAPM06028-E", messages);
            }
        }

        protected void setDefineFile(String filename){
            _defineFile = _basename + filename;
        }

        /**
         * Manage control until DB version upgrade execution.
         *
         * @throws HcmdsdbvupException Hcmdsdbvup class Exception
         * @throws HcmdsdbvupHeldRepositoryException
         */
        public void execute() throws HcmdsdbvupException, HcmdsdbvupHeldRepositoryException {
            if(!_vup){
                synchronized (_vupLock){
                    if(!_vup){
                        // setDBAccesser must fill both _accesser and _lockAccesser before
                        // executeMain uses them.
                        this.setDBAccesser();
                        this.executeMain();
                        // Set only when executeMain returns normally, including when no upgrade
                        // was needed. An exception leaves it false, so a later call tries again.
                        _vup = true;
                    }
                }
            }
        }

        /**
         * Control DB schema update
         *
         * @throws HcmdsdbvupException Hcmdsdbvup class Exception
         * @throws HcmdsdbvupHeldRepositoryException
         */
        private void executeMain() throws HcmdsdbvupException, HcmdsdbvupHeldRepositoryException {
            boolean right = false;

            try {
                // This runs outside the try, so a failure here throws before lockTable is called
                // and unlockTable is not run.
                _lockAccesser.setAutoCommit(right);
            } catch (SQLException e) {
                throw _log.putHcmdsdbvupException("executeMain", "KAPM06019-E", e);
            }

            try {
                this.lockTable();
                // The version is read only while the lock is held. The finally releases the lock
                // on this early return and on every exception.
                if(!this.needUpgrade()) return;//Stop processing because the read target and DB version are same

                this.dbVup();
            } finally{
                this.unlockTable();
            }
        }

        /**
         * Confirmation of the necessity whether to have DB version upgrade.
         *
         * @throws HcmdsdbvupException Hcmdsdbvup class Exception
         * @throws HcmdsdbvupHeldRepositoryException
         */
        private boolean needUpgrade() throws HcmdsdbvupException, HcmdsdbvupHeldRepositoryException {
            String master = null;
            String dbVersion = null;

            // Take out master's Version information
            try {
                master = this.getTargetVersion();
                dbVersion = this.getDbVersion();

            } catch (HcmdsExecException e) {
                throw _log.putHcmdsdbvupException("needUpgrade", "KAPM06032-E", e);
            }
            // When initial settings value of DB version is null or blank
            if((master == null)||(master.equals(""))){
                throw _log.putHcmdsdbvupException("needUpgrade", "KAPM06039-E");
            }

            // When DB version information does not exist
            if(dbVersion == null){
                throw _log.putHcmdsdbvupException("needUpgrade", "KAPM06033-E");
            }
            else if(master.equals(dbVersion)){
                // Don't control because of same version
                String[] message = {dbVersion};
                _log.put("needUpgrade", "KAPM06012-I", message);
                return false;
            }else{
                //If version information is different, need DB version upgrade
                String[] message = {dbVersion, master};
                // Any difference triggers the upgrade. Versions are compared as plain strings with
                // no ordering, so a DB newer than the master also returns true.
                _log.put("needUpgrade", "KAPM06037-I", message);
                return true;
            }
        }

        /**
         * Master Version information is acquired.
         *
         * @return Master Version information
         */
        private String getTargetVersion() {
            // Quoting DB Version information from properties file(DB schema master file) definitions
            String targetVersion = ((hcmdsProperties.getServerInstance()).getProperty(CURRENT_DBVER_KEY));
            return targetVersion;
        }

        /**
         * Current DB Version information is acquired.
         *
         * @return Current DB Version information
         * @throws HcmdsExecException Exception occurred in processing
         * @throws HcmdsdbvupHeldRepositoryException
         */
        private String getDbVersion() throws HcmdsExecException, HcmdsdbvupHeldRepositoryException {
            return (new hcmdsExecVersion(_accesser)).getVersion();
        }

        /**
         * DB Version information is updated.
         *
         * @param version DB Version information
         * @throws HcmdsExecException Exception occurred in processing
         * @throws HcmdsdbvupHeldRepositoryException
         */
        private void setDbVersion(String version) throws HcmdsExecException, HcmdsdbvupHeldRepositoryException {
            (new hcmdsExecVersion(_accesser)).setVersion(version);
        }

        /**
         * DB version upgrade is executed.
         *
         * @throws HcmdsdbvupException Hcmdsdbvup class Exception
         */
        private void dbVup() throws HcmdsdbvupException {
            String upgradeFile = null;
            String upgradeStart = null;
            String upgradeEnd = null;
            boolean execFlag = false;

            // The file alternates version and script lines. With the DB at 06-10 and lines
            // VERSION:06-10, a.sql, VERSION:06-20, b.sql, VERSION:07-00, a.sql runs to 06-20
            // (followed by the versatile data update) and b.sql runs to 07-00. Lines before the
            // matching version are skipped. If no version line matches, nothing runs and no error
            // is raised.
            try{
                BufferedReader fileReader = new BufferedReader(new FileReader(_defineFile));
                while((upgradeFile=fileReader.readLine())!=null){
                    // In case of version information, DB Version upgrade processing start or end.
                    if(upgradeFile.startsWith(PREFIX)){
                        upgradeStart = upgradeFile.substring(PREFIX.length());
                        try {
                            if(upgradeStart.equals(this.getDbVersion())) {
                                execFlag = true;
                                continue;
                            }
                        } catch (HcmdsExecException e) {
                            throw _log.putHcmdsdbvupException("dbVup", "KAPM06032-E", e);
                        }
                    }

                    // Once set, execFlag is never cleared. Each later line is read as a script
                    // name, and the line after it must be that step's end version.
                    if(execFlag){
                        // The line is used as read, untrimmed, relative to hcmds.home.
                        String abstractFile = new StringBuffer().append(_basename).append("/sample/scripts/").append(upgradeFile).toString();
                        upgradeFile = fileReader.readLine();
                        // In case of version information, DB Version upgrade processing start or end.
                        if((upgradeFile != null) && (upgradeFile.startsWith(PREFIX))){
                            upgradeEnd = upgradeFile.substring(PREFIX.length());
                        }else{
                            // A script line with no version line after it, including at end of
                            // file, stops the upgrade with an error.
                            throw _log.putHcmdsdbvupException("dbVup", "KAPM06044-E");
                        }

                        try {
                            execUpdate(abstractFile, _accesser, upgradeEnd);
                        } catch (HcmdsExecException e) {
                            throw _log.putHcmdsdbvupException("dbVup", "KAPM06022-E", e);
                        }

                        try{
                            // upgradeEnd cannot be null here, since the branch above throws
                            // otherwise.
                            if(upgradeEnd.equals(VersatileData_UPDATE_VER)){
                                (new hcmdsVersatileDataUpdate(_accesser)).update();
                            }
                        }catch (SQLException e) {
                            throw _log.putHcmdsdbvupException("dbVup", "KAPM06022-E", e);
                        }
                    }
                }
            }catch (IOException e) {
                throw _log.putHcmdsdbvupException("dbVup", "KAPM06024-E", e);
            }
        }

        /**
         * Update is executed in DB version upgrade processing.
         *
         * @param abstractFile Update file name of DB version upgrade
         * @throws HcmdsExecException Exception occurred in processing
         */
        private void execUpdate(String abstractFile, DBAccesser accessor, String version) throws HcmdsExecException {
            // Runs one script file, passing the end version of its step.
            new hcmdsExecUpdate(abstractFile, _accesser, version).SQLFileExec();
        }

        /**
         * Must assign _accesser and _lockAccesser. It runs on every execute call until one
         * succeeds.
         */
        abstract protected void setDBAccesser() throws HcmdsdbvupException;
        abstract protected void lockTable() throws HcmdsdbvupException;
        /**
         * Called from a finally, so it also runs when lockTable itself threw, and must cope with a
         * lock that was never taken.
         */
        abstract protected void unlockTable() throws HcmdsdbvupException;
}
