#!/bin/bash
# usage: tools/out-of-build.sh [reset]   (from the checkout)
# Compiles the checkout; each file with a compile error goes into out-of-build.txt (first error as the reason);
# repeats until the rest compiles. "reset" empties the list first (keeping its 3 header lines). Logs: <dir>/target/fp-N.log
D=$(cd "$(dirname "$0")/.." && pwd); cd "$D"
if [ "$1" = reset ]; then grep '^#' out-of-build.txt > /tmp/oob-h.$$; mv /tmp/oob-h.$$ out-of-build.txt; fi
for i in $(seq 1 30); do
  mkdir -p target
  mvn -q -o compile > target/fp.log 2>&1 && { echo "iteration $i: compiled; $(grep -vc '^#' out-of-build.txt) out of the build"; break; }
  cp target/fp.log target/fp-$i.log
  D="$D" python3 - <<'PY' || { echo "no parseable errors; see target/fp.log"; exit 1; }
import re, os
D=os.environ['D']; log=open(D+'/target/fp.log').read()
errs={}
pre=re.escape(D+'/target/src-main/')
for m in re.finditer(r'file://'+pre+r'([^:]+):(\d+):(\d+) (.*)', log): errs.setdefault(m.group(1), m.group(4).strip())
for m in re.finditer(pre+r'([^:\s]+\.java):\[(\d+),(\d+)\] (.*)', log): errs.setdefault(m.group(1), m.group(4).strip())
if not errs: print(log[-3000:]); raise SystemExit(1)
lines=[l for l in open(D+'/out-of-build.txt')]
for p,msg in sorted(errs.items()):
    root=next((r for r in ['src/main/java','stubs'] if os.path.exists(f'{D}/{r}/{p}')),'src/main/java')
    lines.append(f"{root}/{p}  # {msg[:110]}\n")
head=[l for l in lines if l.startswith('#')]; body=sorted(set(l for l in lines if not l.startswith('#')))
open(D+'/out-of-build.txt','w').write(''.join(head+body))
print(len(errs),'files excluded')
PY
done
