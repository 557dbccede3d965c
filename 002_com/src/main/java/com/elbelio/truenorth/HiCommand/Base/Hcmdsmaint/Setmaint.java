/*
 * Base class for editors of one maintenance file, named by a directory and a file name. Subclasses
 * implement add and remove, open the file through getPrintWriter or getBufferedReader, and close
 * it with closeWriter or closeReader. The fields hold the most recently opened writer and reader,
 * and the close methods act on those. getShortAppName turns a long application name into its short
 * code.
 */
package com.elbelio.truenorth.HiCommand.Base.Hcmdsmaint;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public abstract class Setmaint
{
  private static final String CLASS_NAME = "Setmaint";
  private PrintWriter _writer;
  private BufferedReader _reader;
  private String _path;
  private String _file;
  
  /**
   * Only file is checked for null. A null path is allowed, because java.io.File(parent, child)
   * with a null parent resolves child on its own.
   */
  public Setmaint(String path, String file)
    throws InconsistencyException
  {
    if (file == null) {
      throw new InconsistencyException("The file name is null.");
    }
    // Initialises the logger before any stream method writes to MaintLog.out.
    MaintLog.initLogger();
    
    this._path = path;
    this._file = file;
  }
  
  public abstract void add(String type, String cmd, String action, String option)
    throws IllegalOperationException, InconsistencyException, IOException;
  
  public abstract void remove(String type)
    throws IllegalOperationException, InconsistencyException, IOException;
  
  protected PrintWriter getPrintWriter()
    throws FileNotFoundException
  {
    String[] msgArgs = { this._path, this._file };
    try
    {
      // FileOutputStream truncates an existing file, and OutputStreamWriter uses the platform
      // default encoding. Output is buffered, so nothing is guaranteed on disk until closeWriter
      // closes the writer.
      this._writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(this._path, this._file)))));
      MaintLog.out.putMsg("Setmaint", "getPrintWriter", "KAPM04950-I", msgArgs);
    }
    catch (FileNotFoundException e)
    {
      MaintLog.out.putException("Setmaint", "getPrintWriter", "KAPM04952-E", msgArgs);
      // Rethrows after logging so the caller still sees the failure; _writer is left holding its
      // earlier value.
      throw e;
    }
    return this._writer;
  }
  
  protected BufferedReader getBufferedReader()
    throws FileNotFoundException
  {
    String[] msgArgs = { this._path, this._file };
    try
    {
      // FileReader decodes with the platform default charset.
      this._reader = new BufferedReader(new FileReader(new File(this._path, this._file)));
      MaintLog.out.putMsg("Setmaint", "getBufferedReader", "KAPM04951-I", msgArgs);
    }
    catch (FileNotFoundException e)
    {
      MaintLog.out.putException("Setmaint", "getBufferedReader", "KAPM04952-E", msgArgs);
      throw e;
    }
    return this._reader;
  }
  
  /**
   * Closing the PrintWriter flushes its buffer. A writer that was never opened produces a warning
   * log entry instead of an exception.
   */
  protected void closeWriter()
  {
    if (this._writer != null)
    {
      this._writer.close();
      MaintLog.out.putMsg("Setmaint", "closeWriter", "KAPM04953-I");
    }
    else
    {
      MaintLog.out.putMsg("Setmaint", "closeWriter", "KAPM04954-W");
    }
  }
  
  /**
   * Unlike closeWriter, this can throw IOException from BufferedReader.close.
   */
  protected void closeReader()
    throws IOException
  {
    if (this._reader != null)
    {
      this._reader.close();
      MaintLog.out.putMsg("Setmaint", "closeReader", "KAPM04955-I");
    }
    else
    {
      MaintLog.out.putMsg("Setmaint", "closeReader", "KAPM04956-W");
    }
  }
  
  /**
   * Matching is exact and case-sensitive through String.equals. ReplicationMonitor and
   * ReplicationManager both map to "HRPM", so the short code alone does not tell the two apart.
   */
  protected String getShortAppName(String appName)
    throws InconsistencyException
  {
    if (appName == null) {
      throw new InconsistencyException("The application name is null.");
    }
    if (appName.equals("DeviceManager")) {
      return "HDVM";
    }
    if (appName.equals("TuningManager")) {
      return "HTM";
    }
    if (appName.equals("PolicyManager")) {
      return "HPCM";
    }
    if (appName.equals("ProtectionManager")) {
      return "HPTM";
    }
    if (appName.equals("ProvisioningManager")) {
      return "HPVM";
    }
    if (appName.equals("DynamicLinkManager")) {
      return "HDLM";
    }
    if (appName.equals("ReplicationMonitor")) {
      return "HRPM";
    }
    if (appName.equals("TieredStorageManager")) {
      return "HTSM";
    }
    if (appName.equals("GlobalLinkAvailabilityManager")) {
      return "HGLAM";
    }
    if (appName.equals("NASManager")) {
      return "HNASM";
    }
    if (appName.equals("StorageNavigatorModular")) {
      return "SNM";
    }
    if (appName.equals("ReplicationManager")) {
      return "HRPM";
    }
    if (appName.equals("HCDAManager")) {
      return "HCDA";
    }
    // Any name outside the 13 listed ones is rejected rather than passed through.
    throw new InconsistencyException("The application name is invalid.");
  }
}
