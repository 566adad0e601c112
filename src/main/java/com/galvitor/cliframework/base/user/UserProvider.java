/*
 * Reads the current operating-system user's uid, name, primary gid and group ids by calling
 * com.sun.security.auth.module.UnixSystem through reflection, so the code compiles without a
 * direct dependency on that class. newInstance hands out the Unix implementation, which looks up
 * the class and its four getters once and caches them in static fields shared by every instance.
 * Any reflection failure is rethrown as an unchecked RuntimeException.
 */
package com.galvitor.cliframework.base.user;

import java.lang.reflect.Method;

public abstract class UserProvider {
  public static UserProvider newInstance() {
    return new UnixUserProvider();
  }

  public abstract long getUid();
  public abstract String getUsername();
  public abstract long getGid();
  public abstract long [] getGroups();

  /*
   * Provides access to the UnixSystem class by reflection
   */
  private static class UnixUserProvider extends UserProvider {
    private static volatile Class<?> osAuthModuleClass;
    private static volatile Method m_getUid;
    private static volatile Method m_getUsername;
    private static volatile Method m_getGroups;
    private static volatile Method m_getGid;
    private Object osAuthModule;

    UnixUserProvider() {
      try {
        if (osAuthModuleClass == null) {
          // The lookups run once under the class lock; the re-check stops a second waiting thread
          // from repeating them.
          synchronized (UnixUserProvider.class) {
            if (osAuthModuleClass == null) {
              osAuthModuleClass = Class.forName("com.sun.security.auth.module.UnixSystem");
              m_getUid = osAuthModuleClass.getMethod("getUid");
              m_getUsername = osAuthModuleClass.getMethod("getUsername");
              m_getGid = osAuthModuleClass.getMethod("getGid");
              m_getGroups = osAuthModuleClass.getMethod("getGroups");
            }
          }
        }
        osAuthModule = osAuthModuleClass.newInstance();
      } catch (Exception e) {
        throw new RuntimeException("Unable to access 'com.sun.security.auth.module.UnixSystem'", e);
      }
    }

    @Override
    public long getUid() {
      try {
       // Method.invoke boxes the primitive long result, so it is cast to Long and unboxed on
       // return.
       return (Long) m_getUid.invoke(osAuthModule);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public String getUsername() {
      try {
       return (String) m_getUsername.invoke(osAuthModule);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public long getGid() {
      try {
       return (Long) m_getGid.invoke(osAuthModule);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }

    @Override
    public long[] getGroups() {
      try {
       // Arrays are not boxed by invoke, so the long[] comes back as is.
       return (long[]) m_getGroups.invoke(osAuthModule);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
  }
}
