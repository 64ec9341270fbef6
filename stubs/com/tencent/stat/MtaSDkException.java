// Stand-in for the Tencent MTA analytics SDK's start failure, declared because the app catches it.
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
