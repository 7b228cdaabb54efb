package com.tencent.translator.entity;

import java.io.Serializable;

/**
 * Base of the entries a result list shows.
 */
public class ListEntity implements Serializable {
}
