// Stand-in for OkGo 3 (com.lzy.okgo), which no registry here serves: the error given to onError when a download cannot be written to storage.
package com.lzy.okgo.exception;

public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }
}
