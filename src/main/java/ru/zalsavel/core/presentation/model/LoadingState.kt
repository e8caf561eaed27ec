/*
 * Named loading phases a screen can be in, including error and none.
 */
package ru.zalsavel.core.presentation.model

enum class LoadingState {
  LOADING,
  SILENT_LOADING,
  LIGHT_LOADING,
  EMPTY,
  LOADED,
  REFRESHING,
  ERROR,
  NONE
}
