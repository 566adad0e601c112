package com.galvitor.cliframework.base.helpclasses;

import com.galvitor.cliframework.base.CLICommandFactory;
import com.galvitor.cliframework.base.CLIProcessingException;
import com.galvitor.cliframework.base.ProcessedInput;

/**
 * Runs a command line against the sample commands of CLITestRegistry and prints its output.
 */
public class Example {

  /**
   * Takes the command line as separate arguments, e.g. fstest list. A resolution failure prints
   * its message and exits with status 1.
   */
  public static void main(String[] args) {
    CLITestRegistry.getInstance().register();
    try {
      System.out.println(CLICommandFactory.getInstance().getCLI(new ProcessedInput(args)).executeCommand()
          .toPrettyString());
    } catch (CLIProcessingException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }
}
