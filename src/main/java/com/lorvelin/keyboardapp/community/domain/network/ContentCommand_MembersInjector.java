/*
 * Fills the injected mManager field of a ContentCommand with a ContentNetworkManager taken from
 * the provider.
 */
package com.lorvelin.keyboardapp.community.domain.network;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentCommand_MembersInjector implements MembersInjector<ContentCommand> {
  private final Provider<ContentNetworkManager> mManagerProvider;

  public ContentCommand_MembersInjector(Provider<ContentNetworkManager> mManagerProvider) {
    assert mManagerProvider != null;
    this.mManagerProvider = mManagerProvider;
  }

  public static MembersInjector<ContentCommand> create(
      Provider<ContentNetworkManager> mManagerProvider) {
    return new ContentCommand_MembersInjector(mManagerProvider);
  }

  @Override
  public void injectMembers(ContentCommand instance) {
    // A null instance is rejected up front instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mManager = mManagerProvider.get();
  }

  /**
   * Static variant that skips the null check, so a null instance fails with a plain
   * NullPointerException on assignment.
   */
  public static void injectMManager(
      ContentCommand instance, Provider<ContentNetworkManager> mManagerProvider) {
    instance.mManager = mManagerProvider.get();
  }
}
