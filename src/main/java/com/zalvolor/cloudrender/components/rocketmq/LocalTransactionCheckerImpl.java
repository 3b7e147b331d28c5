/*
 * Implements the ONS LocalTransactionChecker callback, which the broker calls to resolve
 * transactional messages whose local outcome is unknown. The message itself is not inspected.
 */
package com.zalvolor.cloudrender.components.rocketmq;

import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.transaction.LocalTransactionChecker;
import com.aliyun.openservices.ons.api.transaction.TransactionStatus;

public class LocalTransactionCheckerImpl implements
        LocalTransactionChecker {

    @Override
    public TransactionStatus check(Message msg) {
        // every checked transaction is committed
        return TransactionStatus.CommitTransaction;
    }
}
