package com.galvitor.cliframework.base;

/**
 * A program's set of commands, which register() adds to the CLICommandRegistry.
 */
public interface CLIRegistryInterface {
  /**
   * Commands registered here replace earlier ones of the same name.
   */
  void register();
}
