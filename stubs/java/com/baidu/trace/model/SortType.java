// Stand-in for com.baidu.trace.model.SortType of Baidu's trace SDK (no Baidu SDK is served): the
// order of a history track query by point time.
package com.baidu.trace.model;

public enum SortType {
    asc,
    desc
}
