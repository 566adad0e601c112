/*
 * Tests how a command handler identifies its caller: by default the user the JVM runs as, as
 * reported by UserProvider; otherwise a login name set explicitly or the subject of a JWT. setUp
 * registers the sample commands and builds a fresh cldbtest handler before each test, so
 * credentials set in one test do not carry into another.
 */
package com.galvitor.cliframework.base;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.galvitor.cliframework.base.helpclasses.CLITestRegistry;
import com.galvitor.cliframework.base.user.UserProvider;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * The caller of a command; CI runs as root, and root exists on every machine.
 */
public class CallerIdentityTest {
  private CLIBaseClass command;

  @Before
  public void setUp() throws Exception {
    CLITestRegistry.getInstance().register();
    command = (CLIBaseClass) CLICommandFactory.getInstance().getCLI(new ProcessedInput(new String[] { "cldbtest" }));
  }

  @Test
  public void defaultCallerIsTheJvmUser() {
    UserProvider user = UserProvider.newInstance();
    Assert.assertEquals(user.getUid(), command.getUserId());
    Assert.assertEquals(user.getUsername(), command.getUserLoginId());
    Assert.assertTrue(command.getGIds().contains(user.getGid()));
  }

  @Test
  public void callerByLoginNameAndJwt() throws Exception {
    // root is expected to resolve to uid 0 and to include gid 0.
    command.setUserCredentials("root");
    Assert.assertEquals(0, command.getUserCredentials().getUid());
    Assert.assertTrue(command.getGIds().contains(0L));

    command.setUserCredentials("nobody");
    // The JWT subject replaces the earlier nobody login, even though the token carries nothing but
    // a subject.
    command.setUserCredentialsByJwt(JWT.create().withSubject("root").sign(Algorithm.HMAC256("secret")));
    Assert.assertEquals(0, command.getUserId());
    Assert.assertEquals("root", command.getUserLoginId());
  }

  @Test
  public void badCallersAreRefused() {
    try {
      command.setUserCredentials("no-such-user-here");
      Assert.fail("an unknown user must be refused");
    } catch (CLIProcessingException e) {
    }
    // Both a malformed token and a signed token with no subject must be refused.
    for (String token : new String[] { "not.a.jwt", JWT.create().sign(Algorithm.HMAC256("secret")) }) {
      try {
        command.setUserCredentialsByJwt(token);
        Assert.fail(token + " must be refused");
      } catch (CLIProcessingException e) {
      }
    }
  }
}
