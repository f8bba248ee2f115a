#!/bin/sh
# Stand-in for a desktop Chromium: as root without a display, Debian's Chromium starts only
# headless and without its sandbox. This copies Debian's chromedriver into a folder beside a
# `chromium` wrapper that adds those flags (chromedriver starts the browser that lies beside it).
# Put the folder first on PATH, where Selenium finds chromedriver:
#   export PATH="$(sh stubs/chromium-setup.sh)":$PATH
set -e
dir=${1:-/tmp/chromium-headless}
mkdir -p "$dir"
cp /usr/lib/chromium/chromedriver "$dir/chromedriver"
cat > "$dir/chromium" <<'WRAPPER'
#!/bin/sh
exec /usr/lib/chromium/chromium --headless --no-sandbox --disable-gpu --disable-dev-shm-usage \
  --disable-background-networking --disable-component-update --disable-sync --no-first-run "$@"
WRAPPER
chmod +x "$dir/chromedriver" "$dir/chromium"
echo "$dir"
