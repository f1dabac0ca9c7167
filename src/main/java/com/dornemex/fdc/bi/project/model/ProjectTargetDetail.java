/*
 * Empty abstract base that lets the detail kinds share ProjectTarget's detail list.
 */
package com.dornemex.fdc.bi.project.model;

public abstract class ProjectTargetDetail {
}
