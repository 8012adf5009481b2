/*
 * Serializable holder for a language string and a list of History entries, with plain getters and
 * setters that keep the given list reference as is.
 */
package com.el.empregoligadobr.Models;

import java.io.Serializable;
import java.util.List;

public class ContentLanguage implements Serializable {

  private String language;
  private List<History> histories;

  public List<History> getHistories() {
    return histories;
  }

  public String getLanguage() {
    return language;
  }

  public void setHistories(List<History> histories) {
    this.histories = histories;
  }

  public void setLanguage(String language) {
    this.language = language;
  }
}
