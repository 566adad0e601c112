/*
 * Builds a tree of test CLI command definitions as static constants and registers the three
 * top-level ones with the shared CLICommandRegistry. Each CLICommand ties a name and usage text to
 * the class that runs it and to an execution type. A leaf command also gets a map of its input
 * parameters, while a parent gets an array of child commands instead. The 'fstest' parent has
 * three children, and one of them, 'another', has a child of its own. A single private instance,
 * reached through getInstance, does the registration in register().
 */
package com.galvitor.cliframework.base.helpclasses;

import com.google.common.collect.ImmutableMap;
import com.galvitor.cliframework.base.CLICommand;
import com.galvitor.cliframework.base.CLICommandRegistry;
import com.galvitor.cliframework.base.CLIRegistryInterface;
import com.galvitor.cliframework.base.CLIUsageOnlyCommand;
import com.galvitor.cliframework.base.common.ErrorCodeEnum;
import com.galvitor.cliframework.base.inputparams.BooleanInputParameter;
import com.galvitor.cliframework.base.inputparams.EnumInputParameter;
import com.galvitor.cliframework.base.inputparams.IntegerInputParameter;
import com.galvitor.cliframework.base.inputparams.NoValueInputParameter;
import com.galvitor.cliframework.base.inputparams.TextInputParameter;

/**
 * Test for registering CLI Commands with the CLI Command Registry
 *
 *
 */

public class CLITestRegistry implements CLIRegistryInterface {
  /**
   * Parent command built with the overload that takes a child array, so it has no parameters of
   * its own and CLIUsageOnlyCommand handles a bare 'fstest'. 'list', 'load' and 'another' each
   * name their own handler. 'list' is the only one here with execution type SSH, and 'load' alone
   * is marked with setUsageInVisible(true). setShortUsage returns the command itself, which is
   * what lets it be chained inside the array and field initializers.
   */
  public static final CLICommand fstest =
      new CLICommand(
          "fstest",
          "fstest ",
          CLIUsageOnlyCommand.class,
          CLICommand.ExecutionTypeEnum.NATIVE,
          new CLICommand[] {
            new CLICommand(
                "list",
                "usage: fstest list - listing files",
                ClDBCommandProcessing1.class,
                CLICommand.ExecutionTypeEnum.SSH,
                new ImmutableMap.Builder()
                    .put("list", new NoValueInputParameter("list", null, true, false))
                    .put("list1", new IntegerInputParameter("list1", null, false, 1234))
                    .put("list2", new TextInputParameter("list2", null, false, "abcd"))
                    .build(),
                null
              )
                .setShortUsage("fstest list - listing files"),
            new CLICommand(
                "load",
                "usage: fstest load - loading files",
                ClDBCommandProcessing2.class,
                CLICommand.ExecutionTypeEnum.NATIVE,
                new ImmutableMap.Builder()
                    .put("load", new NoValueInputParameter("load", null, true, false))
                    .build(),
                null
              )
                .setUsageInVisible(true)
                .setShortUsage("fstest load - loading files"),
            new CLICommand(
                "another",
                "",
                CLIUsageOnlyCommand.class,
                CLICommand.ExecutionTypeEnum.NATIVE,
                new CLICommand[] {
                  new CLICommand(
                      "another_child",
                      "usage: fstest another another_child",
                      ClDBCommandProcessing3.class,
                      CLICommand.ExecutionTypeEnum.NATIVE,
                      new ImmutableMap.Builder()
                          .put(
                              ClDBCommandProcessing3.ANOTHER_PARAM_NAME,
                              new NoValueInputParameter(
                                  ClDBCommandProcessing3.ANOTHER_PARAM_NAME, null, true, false)
                            )
                          .put(
                              ClDBCommandProcessing3.ANOTHERCHILD_PARAM_NAME,
                              new NoValueInputParameter(
                                  ClDBCommandProcessing3.ANOTHERCHILD_PARAM_NAME, null, true, false)
                            )
                          .build(),
                      null
                    )
                      .setShortUsage("fstest another another_child")
                }
              )
                .setShortUsage("fstest another - FS test another command"), }
        )
          .setShortUsage("FS test commands");

  /**
   * Leaf command 'cldbtest' whose five parameters are keyed by SampleRPCCommand's name constants,
   * with each key repeated as the parameter's own name. ImmutableMap.Builder.build() rejects a
   * duplicate key with IllegalArgumentException, and because this runs in the static initializer,
   * such a mistake would stop the whole class from loading. The quota value 1024 * 1024 evaluates
   * to 1048576, which lies between the 0 and 2000000 passed after it.
   */
  public static final CLICommand sampleRpcCommand =
      new CLICommand(
          "cldbtest",
          "usage: cldb -cs costCenter -ir true|false -vp volume_path...",
          SampleRPCCommand.class,
          CLICommand.ExecutionTypeEnum.NATIVE,
          new ImmutableMap.Builder()
              .put(
                  SampleRPCCommand.COST_CENTER_PARAM_NAME,
                  new TextInputParameter(
                      SampleRPCCommand.COST_CENTER_PARAM_NAME,
                      null,
                      true,
                      "CLDBDefaultCostCentre"
                    )
                )
              .put(
                  SampleRPCCommand.IS_READ_ONLY_PARAM_NAME,
                  new BooleanInputParameter(SampleRPCCommand.IS_READ_ONLY_PARAM_NAME, null, true,
                      true)
                )
              .put(
                  SampleRPCCommand.VOLUME_PATH_PARAM_NAME,
                  new TextInputParameter(
                      SampleRPCCommand.VOLUME_PATH_PARAM_NAME,
                      null,
                      true,
                      "/"
                    )
                )
              .put(
                  SampleRPCCommand.VOLUME_QUOTA_PARAM_NAME,
                  new IntegerInputParameter(
                      SampleRPCCommand.VOLUME_QUOTA_PARAM_NAME,
                      null,
                      true,
                      1024 * 1024,
                      0,
                      2000000
                    )
                )
              .put(
                  SampleRPCCommand.SUBCOMMAND_PARAM_NAME,
                  new NoValueInputParameter(SampleRPCCommand.SUBCOMMAND_PARAM_NAME, null, true,
                      false)
                )
              .build(),
          null
        )
        .setShortUsage("CLDB command");

  /**
   * Single-parameter command whose parameter is bound to ErrorCodeEnum with EINVAL passed as its
   * enum value. Unlike the other parameters it gets "abc" rather than null as its second argument.
   * It has empty usage text and no short usage set.
   */
  public static final CLICommand sampleEnumParamCommand =
      new CLICommand(
          "enumcommand",
          "",
          EnumCommand.class,
          CLICommand.ExecutionTypeEnum.NATIVE,
          new ImmutableMap.Builder()
              .put(
                  EnumCommand.ENUM_PARAM_NAME,
                  new EnumInputParameter(EnumCommand.ENUM_PARAM_NAME, "abc", true,
                      ErrorCodeEnum.class, ErrorCodeEnum.EINVAL)
                )
              .build(),
          null
        );

  /**
   * Returns the one shared instance; the private constructor keeps it the only one.
   */
  public static CLITestRegistry getInstance() {
    return s_instance;
  }

  private CLITestRegistry() {
  }

  /**
   * Static fields initialize in textual order, so the three commands above already exist when this
   * instance is created.
   */
  private static final CLITestRegistry s_instance = new CLITestRegistry();

  /**
   * Adds only the three top-level commands; the children of fstest are reached through their
   * parent rather than registered one by one.
   */
  @Override
  public void register() {
    CLICommandRegistry.getInstance().register(fstest);
    CLICommandRegistry.getInstance().register(sampleRpcCommand);
    CLICommandRegistry.getInstance().register(sampleEnumParamCommand);
  }
}
