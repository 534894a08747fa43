// Stand-in for DataFixerUpper's DataResult: a result, or the error that stopped it.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R result;
    private final Supplier<String> error;

    private DataResult(R result, Supplier<String> error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // An error here never carries a partial result, so resultOrPartial then gives empty,
        // unlike DataFixerUpper.
        return new DataResult<>(null, message);
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (error != null) onError.accept(error.get());
        return Optional.ofNullable(result);
    }
}
