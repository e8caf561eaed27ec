#!/usr/bin/env bash
# Stages the sources the build compiles: src/main/java and stubs/ (linked, not copied) into <build-dir>/src-main,
# less every path of out-of-build.txt (a file or a folder a line; "#" starts a comment, the reason).
# usage: stage-sources.sh <basedir> <build-dir>
set -euo pipefail
BASE=$1; OUT=$2; DEST=$OUT/src-main
rm -rf "$DEST"; mkdir -p "$DEST"
for root in src/main/java stubs; do
  [ -d "$BASE/$root" ] && cp -rs "$BASE/$root"/. "$DEST"/
done
n=0
if [ -f "$BASE/out-of-build.txt" ]; then
  while IFS= read -r line; do
    p=$(printf '%s' "${line%%#*}" | xargs)
    [ -n "$p" ] || continue
    p=${p#src/main/java/}; p=${p#stubs/}
    if [ -e "$DEST/$p" ] || [ -L "$DEST/$p" ]; then rm -rf "${DEST:?}/$p"; n=$((n+1)); fi
  done < "$BASE/out-of-build.txt"
fi
echo "stage-sources: $(find "$DEST" -name '*.kt' -o -name '*.java' | wc -l) source files, $n out-of-build entries"
