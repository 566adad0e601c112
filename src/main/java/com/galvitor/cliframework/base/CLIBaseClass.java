/*
 * Base for command handlers. executeCommand runs validateInput first, which checks the parsed
 * command line against the command's parameter map and gathers every problem as an EINVAL error.
 * Only when no error was found does it call the subclass's executeRealCommand. Handlers then read
 * typed values through getParamValue, which falls back to defaults and runs each value through its
 * parameter's parseValue again. The caller's identity is a credentials message, built lazily from
 * the JVM's operating-system user or replaced by a login name or JWT subject resolved through the
 * id command.
 */
package com.galvitor.cliframework.base;

import com.auth0.jwt.JWT;
import com.auth0.jwt.exceptions.JWTDecodeException;
import com.galvitor.cliframework.base.CommandOutput.OutputHierarchy;
import com.galvitor.cliframework.base.CommandOutput.OutputHierarchy.OutputError;
import com.galvitor.cliframework.base.common.ErrorCodeEnum;
import com.galvitor.cliframework.base.inputparams.InputParameter;
import com.galvitor.cliframework.base.inputparams.ParamValidator;
import com.galvitor.cliframework.base.user.UserProvider;
import com.galvitor.fs.proto.Security;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The base of every command handler: it validates the input against the command's parameters,
 * reads their typed values, runs the command and knows its caller.
 */
public abstract class CLIBaseClass implements CLIInterface {
  protected ProcessedInput input;
  protected CLICommand cliCommand;
  private final List<OutputError> errors = new ArrayList<OutputError>();
  private Integer version;
  private boolean serverCall;
  private Security.CredentialsMsg userCredentials;

  public CLIBaseClass(ProcessedInput input, CLICommand cliCommand) {
    this.input = input;
    this.cliCommand = cliCommand;
  }

  public abstract CommandOutput executeRealCommand() throws CLIProcessingException;

  public String getCommandUsage() {
    return cliCommand.getUsageFromParameters();
  }

  @Override
  public CLICommand getCLICommand() {
    return cliCommand;
  }

  /**
   * Records an error for each option the command does not define, each required parameter that is
   * absent and has no default, and each value its parameter refuses or that holds characters not
   * allowed in CLI parameter values.
   */
  @Override
  public boolean validateInput() throws IllegalArgumentException {
    // Clearing keeps errors from an earlier call out of this result.
    errors.clear();
    Map<String, InputParameter> parameters = cliCommand.getParameters();
    Map<String, ProcessedInput.Parameter> given = input.getAllParameters();
    for (ProcessedInput.Parameter option : given.values()) {
      String name = option.getParamName();
      InputParameter parameter = parameters.get(name);
      if (parameter == null) {
        // ProcessedInput also stores each subcommand token as a parameter of that name, so such
        // tokens are skipped here rather than reported as unknown options.
        if (!input.getSubCommandNames().contains(name)) {
          addError("Unknown option -" + name, name, null);
        }
        continue;
      }
      // An option that needs a value but got none is reported once; the loop below then has
      // nothing to check for it.
      if (parameter.takesValue() && option.getParamValues().isEmpty()) {
        addError("Option -" + name + " needs a value", name, null);
      }
      for (String value : option.getParamValues()) {
        try {
          // The character check runs only on a value its parameter accepted, so a refused value
          // yields one error, not two.
          parameter.parseValue(value);
          if (ParamValidator.containsMalaciousChars(value)) {
            addError("Option -" + name + " holds characters that are not allowed", name, value);
          }
        } catch (IllegalArgumentException e) {
          addError("Option -" + name + " value " + value + ": " + e.getMessage(), name, value);
        }
      }
    }
    for (Map.Entry<String, InputParameter> parameter : parameters.entrySet()) {
      // A required parameter that has a default never counts as missing, because getParamValue
      // supplies the default.
      if (parameter.getValue().isRequired() && parameter.getValue().getDefaultValue() == null
          && !given.containsKey(parameter.getKey())) {
        addError("Missing required option -" + parameter.getKey(), parameter.getKey(), null);
      }
    }
    return errors.isEmpty();
  }

  private void addError(String description, String field, String value) {
    errors.add(new OutputError(ErrorCodeEnum.EINVAL.getCode(), description).setField(field)
        .setFieldValue(value));
  }

  @Override
  public CommandOutput executeCommand() throws CLIProcessingException {
    if (!validateInput()) {
      OutputHierarchy output = new OutputHierarchy();
      // A copy is handed out, so a later validateInput that clears errors does not empty this
      // output's list.
      output.setOutputErrors(new ArrayList<OutputError>(errors));
      return new CommandOutput(output);
    }
    return executeRealCommand();
  }

  public String getParamTextValue(String name, int index) throws CLIProcessingException {
    return getParamValue(name, index, String.class);
  }

  public int getParamIntValue(String name, int index) throws CLIProcessingException {
    return getParamValue(name, index, Integer.class);
  }

  public boolean getParamBooleanValue(String name, int index) throws CLIProcessingException {
    return getParamValue(name, index, Boolean.class);
  }

  /**
   * The value given at that index, else the parameter's default; a no-value option that is present
   * reads true.
   */
  private <T> T getParamValue(String name, int index, Class<T> type) throws CLIProcessingException {
    InputParameter parameter = cliCommand.getParameters().get(name);
    if (parameter == null) {
      throw new CLIProcessingException("Parameter " + name + " is not defined");
    }
    ProcessedInput.Parameter given = input.getAllParameters().get(name);
    List<?> values;
    // When the option is absent, the default is the only value, so only index 0 can be read; with
    // no default, any index throws.
    if (given == null) {
      values = parameter.getDefaultValue() == null ? Collections.emptyList()
          : Collections.singletonList(parameter.getDefaultValue());
    } else if (!parameter.takesValue()) {
      values = Collections.singletonList(Boolean.TRUE);
    } else {
      values = given.getParamValues();
    }
    if (index < 0 || index >= values.size()) {
      throw new CLIProcessingException("Parameter " + name + " has no value at index " + index);
    }
    try {
      Object value = values.get(index);
      // Given tokens and String defaults, such as an enum constant's name, go through parseValue;
      // a non-String default such as a Boolean is used as is.
      if (value instanceof String) {
        value = parameter.parseValue((String) value);
      }
      // For example, getParamIntValue on a parameter whose parseValue yields a Boolean ends here,
      // rather than in a ClassCastException.
      if (!type.isInstance(value)) {
        throw new CLIProcessingException("Parameter " + name + " is not of type " + type.getSimpleName());
      }
      return type.cast(value);
    } catch (IllegalArgumentException e) {
      throw new CLIProcessingException("Parameter " + name + ": " + e.getMessage(), e);
    }
  }

  @Override
  public void setVersion(Integer version) {
    this.version = version;
  }

  @Override
  public void setServerCall(boolean value) {
    this.serverCall = value;
  }

  /**
   * The caller; by default the operating-system user that runs the JVM.
   */
  public Security.CredentialsMsg getUserCredentials() {
    // Built once on first use and cached; setUserCredentials replaces it.
    if (userCredentials == null) {
      UserProvider user = UserProvider.newInstance();
      // The LinkedHashSet puts the primary group first and drops it when getGroups lists it again.
      Set<Integer> gids = new LinkedHashSet<Integer>();
      gids.add((int) user.getGid());
      for (long group : user.getGroups()) {
        gids.add((int) group);
      }
      // Ids are narrowed to int, and getUserId and getGIds widen them back as unsigned, so uid
      // 4294967294 is stored as -2 and reads as 4294967294 again.
      userCredentials = Security.CredentialsMsg.newBuilder().setUid((int) user.getUid())
          .addAllGids(gids).setUserName(user.getUsername()).build();
    }
    return userCredentials;
  }

  @Override
  public long getUserId() {
    return Integer.toUnsignedLong(getUserCredentials().getUid());
  }

  @Override
  public String getUserLoginId() {
    return getUserCredentials().getUserName();
  }

  @Override
  public Set<Long> getGIds() {
    Set<Long> gids = new LinkedHashSet<Long>();
    for (int gid : getUserCredentials().getGidsList()) {
      gids.add(Integer.toUnsignedLong(gid));
    }
    return gids;
  }

  /**
   * The caller becomes that user, with the uid and group ids that `id` reports for it.
   */
  @Override
  public void setUserCredentials(String loginCredentials) throws CLIProcessingException {
    Security.CredentialsMsg.Builder credentials = Security.CredentialsMsg.newBuilder()
        .setUid(Integer.parseUnsignedInt(id("-u", loginCredentials)))
        .setUserName(loginCredentials);
    // id -G prints the group ids separated by whitespace; each is parsed unsigned, like the uid.
    for (String gid : id("-G", loginCredentials).split("\\s+")) {
      credentials.addGids(Integer.parseUnsignedInt(gid));
    }
    userCredentials = credentials.build();
  }

  /**
   * The caller becomes the user that the token's subject names.
   */
  @Override
  public void setUserCredentialsByJwt(String jwtCredentials) throws CLIProcessingException {
    String subject;
    try {
      // The subject taken from the decoded token is then resolved like a login name through
      // setUserCredentials.
      subject = JWT.decode(jwtCredentials).getSubject();
    } catch (JWTDecodeException e) {
      throw new CLIProcessingException("Malformed JWT: " + e.getMessage(), e);
    }
    if (subject == null) {
      throw new CLIProcessingException("The JWT names no subject");
    }
    setUserCredentials(subject);
  }

  private static String id(String option, String loginName) throws CLIProcessingException {
    try {
      // The -- ends id's options, so a login name that begins with a dash is read as a name;
      // stderr is merged into the output so a failure message can be reported.
      Process process = new ProcessBuilder("id", option, "--", loginName).redirectErrorStream(true).start();
      // Reading all output before waitFor keeps the child from stalling on a full pipe; trim drops
      // the trailing newline.
      String output = new String(process.getInputStream().readAllBytes()).trim();
      // A nonzero exit, as for an unknown login name, becomes a CLIProcessingException carrying
      // id's message.
      if (process.waitFor() != 0) {
        throw new CLIProcessingException("Unknown user " + loginName + ": " + output);
      }
      return output;
    } catch (IOException | InterruptedException e) {
      throw new CLIProcessingException("Cannot look up user " + loginName, e);
    }
  }
}
