package com.galvitor.cliframework.base.common;

/**
 * The error codes the framework reports.
 */
public enum ErrorCodeEnum {
  /** Invalid input. */
  EINVAL(22);

  /**
   * The value written as errorid in JSON and in the ERROR line of table output.
   */
  private final int code;

  ErrorCodeEnum(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
