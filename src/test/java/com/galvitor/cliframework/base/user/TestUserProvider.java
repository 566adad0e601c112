/*
 * Smoke test that creates a UserProvider and prints its uid, username, gid and groups; it asserts
 * nothing, so it fails only if one of these calls throws.
 */
package com.galvitor.cliframework.base.user;

import java.util.Arrays;

import org.junit.Test;

public class TestUserProvider {

  @Test
  public void testUserProvider() {
    UserProvider userProvider = UserProvider.newInstance();
    System.out.println("Uid => " + userProvider.getUid());
    System.out.println("Username => " + userProvider.getUsername());
    System.out.println("Gid => " + userProvider.getGid());
    // Arrays.toString prints the array elements and gives "null" for a null array.
    System.out.println("Groups => " + Arrays.toString(userProvider.getGroups()));
  }
}
