package com.galvitor.cliframework.util;

import com.galvitor.cliframework.base.CommandOutput;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Builds a JSON audit record for a single CLI invocation and appends it to a log file that rotates
 * every week.
 */
public class CLIAudit {
  private static final Logger LOG = Logger.getLogger(CLIAudit.class);
  private Map<String, String> parameters = null;
  private List <CommandOutput.OutputHierarchy.OutputError> outputErrors = null;
  private String cliCommand = null;
  private long uid = 0;
  private String username = null;
  private String ipAddress = null;

  public CLIAudit(List <CommandOutput.OutputHierarchy.OutputError> outputErrors, List<String> args, String username, long uid, String ipAddress) {
    setOutputErrors(outputErrors);
    addParameters(args);
    this.uid = uid;
    this.username = username;
    this.ipAddress = ipAddress;
  }

  /**
   * Synchronized within the JVM; the FileLock below also keeps separate processes that write the
   * same weekly file from interleaving.
   */
  public static synchronized void dump(String auditLogJSON) throws FileNotFoundException, IOException, UnknownHostException {
    // Create cadence based rotation file
    String auditLogDir = getMapRInstallDir() + "/mapr-cli-audit-log";
    String auditLogDataFile = auditLogDir + "/audit.log-" + getNearestSunday() + ".json";
    File dataFile = new File(auditLogDataFile);
    RandomAccessFile raf = new RandomAccessFile(dataFile, "rw");
    FileChannel channel = raf.getChannel();
    FileLock lock = channel.lock();
    // An empty file means this is the first record of the week. The fixed-name hard link is moved
    // so that it always points to the current week's file.
    if (dataFile.length() == 0) {
      // 1st time logging event, point the hard link to the new data file
      String auditLogLinkFile = auditLogDir + "/audit.log.json";
      File linkFile = new File(auditLogLinkFile);
      linkFile.delete();
      Files.createLink(Paths.get(auditLogLinkFile), Paths.get(auditLogDataFile));
    } else {
      // Seek to the end of data file
      raf.seek(dataFile.length());
    }

    // Writes in the platform default charset; each record already ends with a newline.
    raf.write(auditLogJSON.getBytes());

    lock.release();
    raf.close();
    channel.close();
  }

  /**
   * Hands the record to an external helper, passing the JSON as a single argv entry. Its stdout is
   * discarded; stderr is read, and each line is logged as an error before the call waits for the
   * helper to exit.
   */
  public void dumpWithSetUid() throws UnknownHostException, InterruptedException, IOException {
    // Write audit log
    String auditLogJSON = getAuditLog();
    String cliAuditLogger = getMapRInstallDir() + "/server/cliauditlogger";
    String[] cmdArr = { cliAuditLogger, auditLogJSON };
    ProcessBuilder pb = new ProcessBuilder(cmdArr);
    pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
    Process p = pb.start();
    BufferedReader br = new BufferedReader(new InputStreamReader(p.getErrorStream()));
    String line = null;
    while((line = br.readLine()) != null) {
      LOG.error(line);
    }
    br.close();
    p.waitFor();
  }

  /**
   * Produces one line of JSON. For example:
   * {"timestamp":{"$date":"2024-01-07T10:00:00.000Z"},...,"status":0}.
   */
  public String getAuditLog() throws UnknownHostException {
    StringBuilder output = new StringBuilder("{");

    // Insert timestamp
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd#HH:mm:ss.SSS$");
    // Times are recorded in GMT, so the 'Z' suffix is accurate.
    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
    String timeStamp = dateFormat.format(Calendar.getInstance().getTime());
    // The placeholders '#' and '$' are swapped for 'T' and 'Z' after formatting, which keeps those
    // literal letters out of the format pattern.
    timeStamp = timeStamp.replace('#', 'T');
    timeStamp = timeStamp.replace('$', 'Z');
    output.append("\"timestamp\":{\"$date\":\"" + timeStamp + "\"},");

    // Insert username
    output.append("\"username\":\"" + username + "\",");

    // Insert User Id
    output.append("\"uid\":" + uid + ",");

    // Insert ip address
    output.append("\"ipAddress\":\"" + ipAddress + "\",");

    // Insert command
    output.append("\"command\":\"" + StringEscapeUtils.escapeJava(cliCommand) + "\",");

    // Insert arguments
    output.append("\"arguments\":{");
    // HashMap iteration order is not fixed, so the order of the arguments can differ from one run
    // to the next.
    Iterator it = parameters.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry pair = (Map.Entry) it.next();
      output.append("\"" + StringEscapeUtils.escapeJava(pair.getKey().toString()) + "\":\"" + StringEscapeUtils.escapeJava(pair.getValue().toString()) + "\"");
      if (it.hasNext()) {
        output.append(",");
      }
    }
    output.append("},");

    // Output and status
    if (outputErrors == null || outputErrors.size() == 0) {
      // Status 0 means no errors were reported; status 1 adds an "errors" array of error
      // descriptions.
      output.append("\"status\":0}\n");
    } else {
      output.append("\"status\":1,");
      output.append("\"errors\":[");
      for (int i = 0; i < outputErrors.size(); i++) {
        output.append("\"" + StringEscapeUtils.escapeJava(outputErrors.get(i).getErrorDescription()) + "\"");
        if (i + 1 < outputErrors.size()) {
          output.append(",");
        }
      }
      output.append("]}\n");
    }

    return output.toString();
  }

  private void setOutputErrors(List<CommandOutput.OutputHierarchy.OutputError> outputErrors) {
    this.outputErrors = outputErrors;
  }

  /**
   * For example, ["volume","create","-name","v1","-json"] gives the command "volume create" and
   * the parameters {name=v1, json=true}.
   */
  private void addParameters(List<String> args) {
    // Find the first argument with hyphen, that is the index of
    // beginning of options
    int paramStartIndex = 0;
    for (int i = 0; i < args.size(); i++) {
      if (args.get(i).startsWith("-")) {
        paramStartIndex = i;
        break;
      }
    }
    // Index 0 serves as the "not found" marker, so an argument list that starts with '-' also
    // treats every argument as part of the command.
    if (paramStartIndex == 0) {
      paramStartIndex = args.size();
    }

    setCliCommand(StringUtils.join(args.subList(0, paramStartIndex), ' '));

    // Create a map to store the option key, values
    parameters = new HashMap<>();

    // Words that do not start with '-' and come after the options begin are skipped.
    for (int i = paramStartIndex; i < args.size();) {
      // Check if the element is option otherwise continue
      if (args.get(i).length() == 0 || args.get(i).charAt(0) != '-') {
        i++;
        continue;
      }

      // If the option is not sending any value
      if (args.get(i).charAt(0) == '-' && (((i + 1) >= args.size())
          || (args.get(i + 1).length() > 0 && args.get(i + 1).charAt(0) == '-' && (args.get(i + 1).length() < 2
          || (args.get(i + 1).charAt(1) != '-'))))) {
        // An option counts as a flag when it is the last argument, or when the next argument
        // starts with a single '-'.
        parameters.put(args.get(i).substring(1), "true");
          i++;
          continue;
      }

      // Option with value
      if (args.get(i + 1).startsWith("--")) {
        // A value that starts with "--" is an escaped value; one leading '-' is removed, so "--5"
        // is stored as "-5".
        parameters.put(args.get(i).substring(1), args.get(i + 1).substring(1));
      } else {
        parameters.put(args.get(i).substring(1), args.get(i + 1));
      }
      i += 2;
    }
  }

  private void setCliCommand(String command) {
    this.cliCommand = command;
  }

  private static String getMapRInstallDir() {
    String maprInstallDir = System.getProperty("mapr.home.dir");
    if (maprInstallDir == null) {
      maprInstallDir = System.getenv("MAPR_HOME");
      if (maprInstallDir == null) {
        maprInstallDir = "/opt/mapr";
      }
    }

    return maprInstallDir;
  }

  /**
   * Moves back to the Sunday of the current week. A Sunday maps to itself, and the result uses the
   * default time zone.
   */
  private static String getNearestSunday() {
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.DAY_OF_WEEK,
        -(cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    return dateFormat.format(cal.getTime());
  }
}
