// Stand-in for AgentWeb (com.just.agentweb), which no registry here serves.
package com.just.agentweb;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
