package com.galvitor.cliframework.base;

import java.util.Set;

public interface CLIInterface {
  /**
   * Names starting with this prefix are treated as password parameters; the value is a lowercase
   * stem so that both "password" and "passwd" match.
   */
  public static final String PASSWORD_PREFIX = "passw";
  /**
   * Validates the user input for a CLI command generally, this can be used to
   * validate the user input based on the Paramaters supplied by the command
   * that extends this interface.
   */
  boolean validateInput() throws IllegalArgumentException;

  /**
   * execute the CLI command after doing all the necessary validations and data
   * formatting ? that involves certain kind of validation logic and a better
   * object model for encapsulating all the inputs required for any CLI command.
   * 
   * This essentially returns the generic CommandOutput.That can again
   * encapsulate various outputs like regular (container objects), Notice (info,
   * error etc.), Prompt
   */
  CommandOutput executeCommand() throws CLIProcessingException;

  /**
   * Returns the command definition this implementation executes.
   */
  CLICommand getCLICommand(); 

  long getUserId();

  String getUserLoginId();

  Set<Long> getGIds();

  public void setVersion(Integer version);

  /**
   * Any failure to parse or apply the credentials is reported as CLIProcessingException rather
   * than being ignored.
   */
  void setUserCredentials(String loginCredentials) throws CLIProcessingException;

  /**
   * Same contract as setUserCredentials, but the identity is taken from a JWT.
   */
  void setUserCredentialsByJwt(String jwtCredentials) throws CLIProcessingException;

  void setServerCall(boolean value);
}
