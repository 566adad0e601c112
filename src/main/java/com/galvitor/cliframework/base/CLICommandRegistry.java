package com.galvitor.cliframework.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The top-level commands by name.
 */
public class CLICommandRegistry {
  private static final CLICommandRegistry s_instance = new CLICommandRegistry();

  /**
   * A concurrent map, so commands can be registered and looked up from different threads.
   */
  private final Map<String, CLICommand> commands = new ConcurrentHashMap<String, CLICommand>();

  public static CLICommandRegistry getInstance() {
    return s_instance;
  }

  private CLICommandRegistry() {
  }

  /**
   * A command registered again under the same name replaces the old one.
   */
  public void register(CLICommand command) {
    commands.put(command.getCommandName(), command);
  }

  /**
   * Returns the command of that name, or null when it is unknown.
   */
  public CLICommand getCLICommand(String name) {
    return commands.get(name);
  }
}
