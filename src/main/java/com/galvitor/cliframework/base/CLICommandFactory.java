package com.galvitor.cliframework.base;

/**
 * Resolves a command line through the command tree and creates its handler.
 */
public class CLICommandFactory {
  private static final CLICommandFactory s_instance = new CLICommandFactory();

  public static CLICommandFactory getInstance() {
    return s_instance;
  }

  private CLICommandFactory() {
  }

  /**
   * Finds the command by name, descends through the subcommand tokens as far as they name
   * subcommands, and creates that command's handler.
   */
  public CLIInterface getCLI(ProcessedInput input) throws CLIProcessingException {
    CLICommand command = CLICommandRegistry.getInstance().getCLICommand(input.getCommandName());
    if (command == null) {
      throw new CLIProcessingException("Unknown command: " + input.getCommandName());
    }
    // Descent stops at the first token that names no subcommand; later tokens stay with the
    // handler, and validateInput does not report them as unknown.
    for (String name : input.getSubCommandNames()) {
      CLICommand subcommand = command.getSubcommand(name);
      if (subcommand == null) {
        break;
      }
      command = subcommand;
    }
    try {
      // The handler class needs a public (ProcessedInput, CLICommand) constructor, otherwise this
      // throws CLIProcessingException.
      return command.getCommandClass().getConstructor(ProcessedInput.class, CLICommand.class)
          .newInstance(input, command);
    } catch (ReflectiveOperationException e) {
      throw new CLIProcessingException("Cannot create the handler of " + command.getCommandName(), e);
    }
  }
}
