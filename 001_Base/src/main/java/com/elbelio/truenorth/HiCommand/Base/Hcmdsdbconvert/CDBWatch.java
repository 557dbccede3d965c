/*
 * Background thread that keeps reading a child process's output and discards it, so the child does
 * not stall when its output pipe fills. Both fields are static, so every instance shares the last
 * process passed in and the same stop flag. stopthread ends the loop after the current pass.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsdbconvert;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CDBWatch extends Thread {

    static Process _proc;

    static boolean _stat = false;

    public CDBWatch(Process proc) {
        _proc = proc;
        _stat = true;
    }

    public void run() {
        InputStream in;
        InputStreamReader irs;
        BufferedReader br;
        
        try {
            in = _proc.getInputStream();
            irs = new InputStreamReader(in);
            br = new BufferedReader(irs);
            String line = null;

            // Once the stream ends, readLine keeps returning null, so each pass only sleeps for
            // one second until stopthread clears _stat; an IOException or an interrupt ends the
            // thread at once.
            while (_stat){

                try {

                    // drain and discard the process output so it cannot block
                    while ((line = br.readLine()) != null) {
                    }

                } catch (EOFException eof) {

                }
    
                sleep(1000);
                
            }
        } catch (IOException | InterruptedException ioe) {
        }

    }

    public void stopthread(){
        _stat = false;
    }

}
