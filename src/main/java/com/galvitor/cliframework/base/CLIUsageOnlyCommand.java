package com.galvitor.cliframework.base;

/**
 * The handler of a command that only groups others: it prints the short usage of each visible
 * subcommand, one a line.
 */
public class CLIUsageOnlyCommand extends CLIBaseClass {

  public CLIUsageOnlyCommand(ProcessedInput input, CLICommand cliCommand) {
    super(input, cliCommand);
  }

  @Override
  public CommandOutput executeRealCommand() {
    StringBuilder usage = new StringBuilder();
    for (CLICommand subcommand : cliCommand.getSubcommands()) {
      if (!subcommand.isUsageInVisible()) {
        // Only the short usage, not the parameter lines; invisible subcommands are left out.
        usage.append(subcommand.getShortUsage()).append('\n');
      }
    }
    // Encoded with the platform charset, which TextCommandOutput uses to decode.
    return new TextCommandOutput(usage.toString().getBytes());
  }
}
